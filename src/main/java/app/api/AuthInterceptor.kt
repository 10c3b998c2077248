/*
 * Adds authentication and device identification headers to each outgoing OkHttp request and
 * rewrites websocket URLs to their HTTP equivalents before passing the request on. The token is
 * looked up synchronously for every request, so the Authorization and logged-in headers follow the
 * current login state.
 */
package app.api

import android.content.Context
import android.provider.Settings
import app.data.dao.UserCardDao
import app.util.StringUtils
import com.braronia.app.core.data.db.SooDatabase
import com.braronia.app.R
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber

class AuthInterceptor(private val context: Context) : Interceptor {
    val userDao: UserCardDao = SooDatabase.getInstance(context).userCardDao()
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder: Request.Builder = request.newBuilder()
        // runBlocking blocks the OkHttp calling thread until ApiTokenContinuation produces the
        // token, which may be null.
        val token: String? =  runBlocking(block = ApiTokenContinuation(this, null) as suspend CoroutineScope.() -> String?)
        val tempRequest = request.url
        val url = tempRequest.toString()
        Timber.d("intercept Url " + url)
        // The bearer header is added only when the token has a value; otherwise the request goes
        // out unauthenticated.
        if (StringUtils.hasValue(token)) {
            requestBuilder.addHeader("Authorization", "Bearer " + token)
        }
        val appContext = context
        val androidId = Settings.Secure.getString(appContext.contentResolver, "android_id")
        // If the app name cannot be URL-encoded, the failure is logged and the user-agent header
        // is omitted, but the request still proceeds.
        try {
            val encodedAppName = URLEncoder.encode(appContext.getString(R.string.app_name), "UTF-8")
            requestBuilder.addHeader("x-soo-user-Agent", encodedAppName)
        } catch (e: Exception) {
            Timber.e(
                e,
                "failed to encode app name " + appContext.getString(R.string.app_name)
            )
        }
        requestBuilder.addHeader("Accept", "application/json")
        requestBuilder.addHeader("x-soo-device-platform", "android")
        // A missing Android ID is sent as the literal text "null" rather than omitting the header.
        requestBuilder.addHeader("x-soo-device-id", androidId ?: "null")
        requestBuilder.addHeader("x-soo-app-id", "com.braronia.sukhothaisa")
        requestBuilder.addHeader("x-soo-app-version-code", "14")
        requestBuilder.addHeader("x-soo-app-version-name", "2.8.51")
        requestBuilder.addHeader("x-soo-template-version", "2.8.51")
        // The header is the text "true" or "false", using the same token check as the
        // Authorization header.
        requestBuilder.addHeader("x-soo-user-logged", StringUtils.hasValue(token).toString())
        val safeUrl =
            if (url.startsWith("ws:", true)) {
                "http:${url.substring(3)}"
            } else if (url.startsWith("wss:", true)) {
                "https:${url.substring(4)}"
            } else {
                url
            }
        requestBuilder.url(safeUrl.toHttpUrl())
        val response = chain.proceed(requestBuilder.build())

        return response
    }
}
