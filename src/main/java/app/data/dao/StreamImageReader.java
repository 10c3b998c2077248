/*
 * Holds three untyped values whose meaning is set by the constructor used. Built from a
 * ParcelFileDescriptor, it answers two header questions by trying each entry of the stored list in
 * turn. Each attempt opens a fresh FileInputStream on the descriptor returned by the pool field's
 * a(), wraps it in x_2 with the source object, and asks the entry. It then closes the stream and
 * calls a() again, stopping at the first answer that is not the miss value. Method a decodes a
 * Bitmap with BitmapFactory from that same descriptor, while b, e and h return fields cast to
 * ClipDescription or Uri.
 */
package app.data.dao;

import android.content.ClipDescription;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;
import com.bumptech.glide.load.data.n_2;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import s1.x_2;

import x0.z_2;

public final class StreamImageReader implements R.h_2, s1.v_2 {
    public final Object source;
    public final Object parsers;
    public final Object pool;

    /**
     * b, e and h cast these fields, so parsers must hold a ClipDescription, and source and pool
     * must hold Uris, whenever those methods are called.
     */
    public StreamImageReader(final Object source, final Object parsers, final Object pool) {
        this.source = source;
        this.parsers = parsers;
        this.pool = pool;
    }

    /**
     * Both arguments go through U1.l_2.f before storing; f, i and a rely on this layout: list in
     * parsers, the checked object in source and the wrapped descriptor in pool.
     */
    public StreamImageReader(final ParcelFileDescriptor parcelFileDescriptor, final List list, final m1.g_2 arrayPool) {
        U1.l_2.f(arrayPool, "Argument must not be null");
        this.source = arrayPool;
        U1.l_2.f(list, "Argument must not be null");
        this.parsers = (List) list;
        this.pool = new n_2(parcelFileDescriptor);
    }

    public StreamImageReader(final z_2 database) {
        this.source = database;
        this.parsers = new EntityAdapter(this, database, 7);
        this.pool = new KeyframeSet(this, database, 5);
    }

    @Override
    public final Bitmap a(final BitmapFactory.Options options) {
        final n_2 rewinder = (n_2) this.pool;
                return BitmapFactory.decodeFileDescriptor(rewinder.a().getFileDescriptor(), null, options);
            }

    @Override
    public final ClipDescription b() {
        return (ClipDescription) this.parsers;
    }

    @Override
    public final Object c() {
        return null;
    }

    @Override
    public final void d() {
    }

    @Override
    public final Uri e() {
        return (Uri) this.source;
    }

    @Override
    public final int f() throws IOException {
        final List list = (List) this.parsers;
        final n_2 rewinder = (n_2) this.pool;
        final m1.g_2 arrayPool = (m1.g_2) this.source;
        // Entries are tried in list order and the first result other than -1 is returned; an empty
        // list, or a miss from every entry, gives -1.
        for (int size = list.size(), i = 0; i < size; ++i) {
            final j1.e_2 parser = (j1.e_2) list.get(i);
            x_2 stream = null;
            int orientation;
            try {
                stream = new x_2(new FileInputStream(rewinder.a().getFileDescriptor()), arrayPool);
                orientation = parser.c(stream, arrayPool);
            } catch (Throwable t) {
                // On failure the stream is closed with close errors ignored, and a() is still
                // called before the original throwable is rethrown.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ex) {
                    }
                }
                rewinder.a();
                throw t;
            }
            try {
                stream.close();
            } catch (IOException ex) {
            }
            rewinder.a();
            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }

    @Override
    public final void g() {
    }

    @Override
    public final Uri h() {
        return (Uri) this.pool;
    }

    /**
     * Same walk as f with UNKNOWN as the miss value; the finally block closes the stream and calls
     * a() even when a type is returned early.
     */
    @Override
    public final ImageHeaderParser$ImageType i() throws IOException {
        final List list = (List) this.parsers;
        final n_2 rewinder = (n_2) this.pool;
        final m1.g_2 arrayPool = (m1.g_2) this.source;
        for (int size = list.size(), i = 0; i < size; ++i) {
            final j1.e_2 parser = (j1.e_2) list.get(i);
            x_2 stream = null;
            try {
                stream = new x_2(new FileInputStream(rewinder.a().getFileDescriptor()), arrayPool);
                final ImageHeaderParser$ImageType type = parser.b(stream);
                if (type != ImageHeaderParser$ImageType.UNKNOWN) {
                    return type;
                }
                continue;
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    }
                    catch (IOException ex) {}
                }
                rewinder.a();
            }
        }
        return ImageHeaderParser$ImageType.UNKNOWN;
    }
}
