#!/usr/bin/env python3
"""The build steps between Maven's copy of the AARs and the compilers (run by exec-maven-plugin).

1. Unpacks each AAR's classes into target/classes (test-only AARs into target/test-classes).
2. Lays out target/staged-sources: src/main/java less the files named in build/not-compiling.txt.
3. Compiles src/main/res with the AARs' res folders through Debian's aapt2 (API 29 framework plus a
   small apk of the API 30-35 public symbols), writes the app's R and one R per library package,
   and the test_config.properties that points Robolectric at the manifest and the resource apk.
"""
import glob
import os
import re
import shutil
import subprocess
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(BASE, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
PACKAGE = 'com.braronia.app'
ANDROID_ALL = os.path.expanduser(
    '~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/'
    'android-all-15-robolectric-14663667-2.jar')


def unpack_aars():
    main = sorted(glob.glob(f'{T}/aars/*.aar'))
    names = {os.path.basename(a) for a in main}
    tests = [a for a in sorted(glob.glob(f'{T}/test-aars/*.aar')) if os.path.basename(a) not in names]
    libs = []
    for aar, classes in [(a, 'classes') for a in main] + [(a, 'test-classes') for a in tests]:
        name = os.path.basename(aar)[:-4]
        out = f'{T}/aar/{name}'
        if not os.path.isdir(out):
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            for jar in [f'{out}/classes.jar'] + glob.glob(f'{out}/libs/*.jar'):
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        z.extractall(f'{T}/{classes}',
                                     [n for n in z.namelist() if not n.startswith('META-INF/')
                                      or n.endswith('.kotlin_module')])
        if classes == 'classes':
            libs.append(out)
    return libs


def stage_sources():
    listed = set()
    path = f'{BASE}/build/not-compiling.txt'
    if os.path.exists(path):
        listed = {l.strip() for l in open(path) if l.strip() and not l.startswith('#')}
    out = f'{T}/staged-sources'
    shutil.rmtree(out, ignore_errors=True)
    src = f'{BASE}/src/main/java'
    for root, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), BASE)
            if rel in listed:
                continue
            dest = os.path.join(out, os.path.relpath(os.path.join(root, f), src))
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            os.symlink(os.path.join(root, f), dest)


def android_extra():
    """An apk of package android that declares the public symbols of API 30-35 with their ids."""
    apk = f'{T}/android-extra.apk'
    if os.path.exists(apk):
        return apk
    known = set(re.findall(r'spec resource 0x01\w+ android:\^?(\w+)(?:-private)?/([\w.]+):',
                           subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK],
                                          capture_output=True, text=True).stdout))
    forms = {'attr': '<attr name="{0}"/>', 'color': '<color name="{0}">#ff000000</color>',
             'dimen': '<dimen name="{0}">0dp</dimen>', 'string': '<string name="{0}"></string>',
             'style': '<style name="{0}" parent=""/>', 'id': '<item type="id" name="{0}"/>',
             'integer': '<integer name="{0}">0</integer>', 'bool': '<bool name="{0}">false</bool>'}
    defs, pubs = [], []
    for kind, form in forms.items():
        out = subprocess.run(['javap', '-constants', '-cp', ANDROID_ALL, f'android.R${kind}'],
                             capture_output=True, text=True).stdout
        for name, value in re.findall(r'public static final int (\w+) = (-?\d+);', out):
            rname = name.replace('_', '.') if kind == 'style' else name
            if (kind, rname) in known or (kind, name) in known:
                continue
            defs.append(form.format(rname))
            pubs.append(f'<public type="{kind}" name="{rname}" id="0x{int(value) & 0xffffffff:08x}"/>')
    d = f'{T}/android-extra'
    os.makedirs(f'{d}/res/values', exist_ok=True)
    with open(f'{d}/AndroidManifest.xml', 'w') as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>')
    with open(f'{d}/res/values/values.xml', 'w') as f:
        f.write('<resources>\n' + '\n'.join(defs) + '\n</resources>\n')
    with open(f'{d}/res/values/public.xml', 'w') as f:
        f.write('<resources>\n' + '\n'.join(pubs) + '\n</resources>\n')
    subprocess.run(['aapt', 'package', '-f', '-x', '-M', f'{d}/AndroidManifest.xml', '-S', f'{d}/res',
                    '-I', FRAMEWORK, '-F', apk], check=True, capture_output=True)
    return apk


def rewrite_res(lib):
    """A copy of an AAR's res folder in the syntax that Debian's aapt2 reads (macros inlined)."""
    src, out = f'{lib}/res', f'{lib}/res-aapt'
    if not os.path.isdir(src) or os.path.isdir(out):
        return out if os.path.isdir(src) else None
    macros = {}
    for f in glob.glob(f'{src}/values*/*.xml'):
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f).read()):
            macros[name] = value
    for root, _, files in os.walk(src):
        for fn in files:
            path = os.path.join(root, fn)
            dest = os.path.join(out, os.path.relpath(path, src))
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            if not fn.endswith('.xml'):
                shutil.copy(path, dest)
                continue
            text = open(path, encoding='utf-8').read()
            text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', text)
            for _ in range(3):
                text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+%p?)</dimen>',
                          r'<item type="dimen" name="\1" format="fraction">\2</item>', text)
            text = re.sub(r'<attr ([^>]*?)\s*format="[^"]*"([^>]*name="android:)', r'<attr \1\2', text)
            text = re.sub(r'(<attr name="android:\w+")\s+format="[^"]*"', r'\1', text)
            with open(dest, 'w', encoding='utf-8') as f:
                f.write(text)
    return out


def declare_ids(dirs):
    """Declares every @id/ that a layout names, so that a use before its @+id/ resolves."""
    ids = set()
    for d in dirs:
        for f in glob.glob(f'{d}/*/*.xml'):
            ids.update(re.findall(r'"@(?:\+)?id/([\w.]+)"', open(f, encoding='utf-8').read()))
    out = f'{T}/ids-res/values'
    os.makedirs(out, exist_ok=True)
    with open(f'{out}/ids.xml', 'w') as f:
        f.write('<resources>\n' + ''.join(f'<item type="id" name="{i}"/>\n' for i in sorted(ids))
                + '</resources>\n')
    return os.path.dirname(out)


def read_symbols(path):
    symbols = {}
    for line in open(path):
        kind, rtype, name, value = line.rstrip('\n').split(' ', 3)
        symbols[(rtype, name)] = (kind, value)
    return symbols


def write_r(package, symbols, names, out):
    classes = {}
    for (rtype, name) in sorted(names):
        if (rtype, name) not in symbols:
            continue
        kind, value = symbols[(rtype, name)]
        if kind == 'int[]':
            value = 'new int[] ' + value
        classes.setdefault(rtype, []).append(f'        public static final {kind} {name} = {value};\n')
    path = f'{out}/{package.replace(".", "/")}/R.java'
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write(f'package {package};\n\npublic final class R {{\n')
        for rtype, fields in classes.items():
            f.write(f'    public static final class {rtype} {{\n{"".join(fields)}    }}\n')
        f.write('}\n')


def compile_res(cmd):
    run = subprocess.run(cmd, capture_output=True, text=True)
    if run.returncode:
        print(run.stdout + run.stderr)
        raise SystemExit('aapt2 failed')


def resources(libs):
    app_res = f'{BASE}/src/main/res'
    lib_res = [(lib, rewrite_res(lib)) for lib in libs]
    lib_res = [(lib, r) for lib, r in lib_res if r]
    lib_res.sort(key=lambda p: (not os.path.basename(p[0]).startswith('material-'), p[0]))
    res_dirs = [app_res] + [r for _, r in lib_res]
    ids = declare_ids(res_dirs)
    rdir = f'{T}/generated-sources/r'
    shutil.rmtree(rdir, ignore_errors=True)
    flats = []
    for res in [r for _, r in reversed(lib_res)] + [ids, app_res]:  # later ones take precedence
        flat = f'{os.path.dirname(res)}/res-flat.zip' if res not in (ids, app_res) else \
            f'{T}/{os.path.basename(os.path.dirname(res))}-res-flat.zip'
        if res in (ids, app_res) or not os.path.exists(flat):
            compile_res(['aapt2', 'compile', '--dir', res, '-o', flat])
        flats += ['-R', flat]
    compile_res(['aapt2', 'link', '-o', f'{T}/resources.ap_', '--auto-add-overlay',
                 '--manifest', f'{BASE}/src/main/AndroidManifest.xml', '-I', FRAMEWORK,
                 '-I', android_extra(), '--java', rdir, '--custom-package', PACKAGE,
                 '--output-text-symbols', f'{T}/R.txt'] + flats)
    symbols = read_symbols(f'{T}/R.txt')
    for lib, _ in lib_res:
        manifest = open(f'{lib}/AndroidManifest.xml', encoding='utf-8').read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        if package != PACKAGE and os.path.exists(f'{lib}/R.txt'):
            write_r(package, symbols, read_symbols(f'{lib}/R.txt').keys(), rdir)
    config = f'{T}/robolectric-config/com/android/tools'
    os.makedirs(config, exist_ok=True)
    with open(f'{config}/test_config.properties', 'w') as f:
        f.write(f'android_merged_manifest={BASE}/src/main/AndroidManifest.xml\n'
                f'android_resource_apk={T}/resources.ap_\n'
                f'android_custom_package={PACKAGE}\n')


if __name__ == '__main__':
    libraries = unpack_aars()
    stage_sources()
    resources(libraries)
