/*
 * Builds the Retrofit ApiService used for network calls: a lenient Gson converter with a custom
 * double adapter, two call adapter factories, and an OkHttp client with a cookie jar, long
 * timeouts, an optional AuthInterceptor and, when requested, a client certificate read from a
 * PKCS12 stream. createService does all the work, and createWithDefaults and create forward to it
 * without a certificate. Each call builds a fresh client and Retrofit instance, and also
 * overwrites the builder kept in the object's field.
 */
package app.api

import android.content.Context
import com.google.gson.GsonBuilder
import com.braronia.app.core.data.retrofit.LiveDataCallAdapterFactory
import com.braronia.app.core.util.BadDoubleDeserializer
import java.io.InputStream
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.CertificateException
import java.security.spec.InvalidKeySpecException
import java.io.IOException
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException
import java.util.concurrent.TimeUnit
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.CookieJar
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber
import v2.ApiCallAdapterFactory

object ApiFactory {
    private var retrofit: Retrofit.Builder? = null

    /**
     * Creates the [ApiService] client.
     */
    fun createService(
        context: Context?,
        baseUrl: String,
        certif: Boolean,
        certifPass: String?,
        caRes: InputStream?
    ): ApiService {
        val clientBuilder: OkHttpClient.Builder = OkHttpClient.Builder()

        // for parsing double
        val gson = GsonBuilder().registerTypeAdapter( Double::class.javaPrimitiveType, BadDoubleDeserializer()).setLenient().create()

        val retrofitBuilder: Retrofit.Builder = Retrofit.Builder()
        retrofitBuilder.baseUrl(baseUrl)
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson))

        val adapterFactory = ApiCallAdapterFactory()
        // Retrofit consults call adapter factories in the order they were added, so
        // ApiCallAdapterFactory gets the first chance at each return type and
        // LiveDataCallAdapterFactory handles what it declines.
        retrofitBuilder.addCallAdapterFactory(adapterFactory)
        retrofitBuilder.addCallAdapterFactory(LiveDataCallAdapterFactory())

        val cookieJar: CookieJar = ApiCookieJar()
        clientBuilder.cookieJar(cookieJar)

        // Kept in the shared field as the last builder used.
        retrofit = retrofitBuilder

        // Both timeouts are 5000 seconds, roughly 83 minutes, not milliseconds.
        clientBuilder.readTimeout(5000L, TimeUnit.SECONDS)
        clientBuilder.connectTimeout(5000L, TimeUnit.SECONDS)

        // Without a context no AuthInterceptor is added, so requests go out without the auth and
        // device headers.
        if (context != null) {
            val authInterceptor = AuthInterceptor(context)
            clientBuilder.addInterceptor(authInterceptor)
        }
        // All three conditions must hold; otherwise the client keeps OkHttp's default TLS setup
        // and presents no client certificate.
        if (certif && !certifPass.isNullOrEmpty() && caRes != null) {
            try {
                val password =
                    certifPass.toCharArray()
                val keyStore = KeyStore.getInstance("pkcs12")
                // The same password unlocks the PKCS12 store here and recovers its private keys at
                // the KeyManagerFactory init below.
                keyStore.load(caRes, password)
                Timber.d("I have loaded [" + keyStore.size() + "] certificates")

                val keyManagerFactory =
                    KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
                keyManagerFactory.init(keyStore, password)
                // The caller's stream is closed here, once the keys have been read from it.
                caRes.close()

                val trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                // A null KeyStore makes the factory use the platform's default trusted certificate
                // authorities, so server certificates are checked as usual.
                trustManagerFactory.init(null as KeyStore?)
                val trustManagers = trustManagerFactory.trustManagers

                val sslContext = SSLContext.getInstance("TLS")
                sslContext.init(keyManagerFactory.keyManagers, trustManagers, SecureRandom())
                val sslSocketFactory = sslContext.socketFactory
                var x509TrustManager: X509TrustManager? = null
                // Only the first trust manager is used, and it must be an X509TrustManager; if
                // there are none, the custom socket factory is never installed.
                if (trustManagers.size != 0) {
                    x509TrustManager = trustManagers[0] as X509TrustManager
                }
                if (x509TrustManager != null) {
                    clientBuilder.sslSocketFactory(sslSocketFactory, x509TrustManager)
                }
            } catch (e: CertificateException) {
                Timber.e(e)
            } catch (e: IOException) {
                Timber.e(e)
            } catch (e: NoSuchAlgorithmException) {
                Timber.e(e)
            } catch (e: KeyStoreException) {
                Timber.e(e)
            } catch (e: UnrecoverableKeyException) {
                Timber.e(e)
            } catch (e: KeyManagementException) {
                Timber.e(e)
            } catch (e: InvalidKeySpecException) {
                Timber.e(e)
            }

        }

        // The interceptor and SSL settings must be in place before this build, because they are
        // read into the client at this point.
        val okHttpClient: OkHttpClient = clientBuilder.build()
        // Uses this call's own builder, not the shared field.
        val retrofitBuilder2: Retrofit.Builder = retrofitBuilder
        retrofitBuilder2.client(okHttpClient)
        return retrofitBuilder2.build().create(ApiService::class.java)
    }

    /**
     * Example createWithDefaults(context, baseUrl, 0) for basic call
     * 0 for Intercept Request
     * 1 for no Intercept Request
     */
    fun createWithDefaults(ctx: Context? = null, baseUrl: String, flags: Int = 0): ApiService {
        // Bit 1 of flags drops the context: flags 1 or 3 build a client with no AuthInterceptor,
        // while 0 or 2 keep it.
        return createService(if ((flags and 1) != 0) null else ctx, baseUrl, false, null, null)
    }

    /** A plain client for [baseUrl]; with a context, requests carry the auth headers. */
    fun create(ctx: Context?, baseUrl: String): Any = createService(ctx, baseUrl, false, null, null)
}
