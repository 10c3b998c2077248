package stubs

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * Stand-in for the Android key store (the "AndroidKeyStore" security provider), which only a device
 * has: AES keys made by its KeyGenerator under the alias of their KeyGenParameterSpec, kept in memory
 * and read, listed and deleted through its KeyStore. [install] registers it with the JVM.
 */
object AndroidKeyStoreStandIn : Provider("AndroidKeyStore", "1.0", "In-memory stand-in for the Android key store") {
    private val stored = ConcurrentHashMap<String, SecretKey>()

    init {
        putService(object : Service(this, "KeyStore", "AndroidKeyStore", Store::class.java.name, null, null) {
            override fun newInstance(constructorParameter: Any?) = Store()
        })
        putService(object : Service(this, "KeyGenerator", "AES", Generator::class.java.name, null, null) {
            override fun newInstance(constructorParameter: Any?) = Generator()
        })
    }

    fun install() {
        if (Security.getProvider(name) == null) Security.addProvider(this)
    }

    class Store : KeyStoreSpi() {
        /**
         * Returns the raw key bytes, unlike the Android key store, whose keys cannot be exported.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = stored[alias]
        override fun engineDeleteEntry(alias: String) { stored.remove(alias) }
        override fun engineAliases() = Collections.enumeration(stored.keys)
        override fun engineContainsAlias(alias: String) = stored.containsKey(alias)
        override fun engineSize() = stored.size
        override fun engineIsKeyEntry(alias: String) = stored.containsKey(alias)
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            stored[alias] = key as SecretKey
        }
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = null
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) = throw UnsupportedOperationException()
    }

    class Generator : KeyGeneratorSpi() {
        private var alias = ""
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            alias = (params as KeyGenParameterSpec).keystoreAlias
        }
        override fun engineInit(random: SecureRandom?) {}
        override fun engineInit(keysize: Int, random: SecureRandom?) {}
        /**
         * Always 256 bits and usable with no user authentication whatever the spec asks, unlike
         * the Android key store.
         */
        override fun engineGenerateKey(): SecretKey =
            SecretKeySpec(ByteArray(32).also { SecureRandom().nextBytes(it) }, "AES").also { stored[alias] = it }
    }
}
