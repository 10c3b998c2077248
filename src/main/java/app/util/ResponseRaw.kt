package app.util

/** The raw OkHttp response under a Retrofit response, as FetchWithFallback reads it. */
internal val retrofit2.Response<*>.raw: okhttp3.Response get() = raw()
