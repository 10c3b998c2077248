package http

/** The names app.util.FetchWithFallback gives Retrofit's call and response. */
typealias HttpCall = retrofit2.Call<*>
/**
 * These are star-projected, so the body type is not known through these names.
 */
typealias HttpResult = retrofit2.Response<*>
