/*
 * Turns a thrown error or a Retrofit response into one of three outcomes: an error message, an
 * empty success, or a success with its body.
 */
package com.braronia.app.core.data.fetch

import retrofit2.Response

/** The outcome of one API call as the LiveData endpoints deliver it. */
sealed class ApiResponse<T> {
    companion object {
        fun <T> create(error: Throwable): ApiErrorResponse<T> = ApiErrorResponse(error.message ?: "unknown error")

        fun <T> create(response: Response<T>): ApiResponse<T> {
            if (response.isSuccessful) {
                val body = response.body()
                // A 204 counts as empty even if a body was parsed.
                return if (body == null || response.code() == 204) ApiEmptyResponse() else ApiSuccessResponse(body)
            }
            // string() consumes the error body, so it can be read only once.
            val msg = response.errorBody()?.string()
            return ApiErrorResponse(if (msg.isNullOrEmpty()) response.message() else msg)
        }
    }
}

/** A 204 or an empty body. */
class ApiEmptyResponse<T> : ApiResponse<T>()

data class ApiSuccessResponse<T>(val body: T) : ApiResponse<T>()

data class ApiErrorResponse<T>(val message: String) : ApiResponse<T>()
