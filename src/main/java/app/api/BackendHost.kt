package app.api

import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * The one backend setting: system property `app.backendHost` (a base URL such as
 * `http://127.0.0.1:8080/`). Unset, every call site keeps the host written in it; set, each call
 * site's URL keeps its own path under this host.
 */
object BackendHost {
    const val PROPERTY = "app.backendHost"

    /**
     * A blank value counts as unset.
     */
    val value: String? get() = System.getProperty(PROPERTY)?.takeIf { it.isNotBlank() }

    /** [url] with its scheme, host and port taken from the setting, when set. */
    fun url(url: String): String {
        val base = value?.toHttpUrl() ?: return url
        // Only the scheme, host and port change; the path and query stay. Both strings must be
        // valid HTTP URLs, or toHttpUrl throws.
        return url.toHttpUrl().newBuilder().scheme(base.scheme).host(base.host).port(base.port).build().toString()
    }

    /** Whether [host] is the API host: the setting's host when set, else one of [defaults]. */
    fun isApiHost(host: String, vararg defaults: String): Boolean =
        value?.let { host == it.toHttpUrl().host } ?: defaults.any { host.contains(it) }
}
