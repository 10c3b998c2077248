package network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Response

/** Runs the call on the IO dispatcher and returns its response. */
suspend fun <T> Call<T>.executeOnIo(): Response<T> = withContext(Dispatchers.IO) { execute() }
