@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // sets OkHttp's Response.Builder fields directly

package app.util

import buffers.DataBuffer
import http.HttpCall
import http.HttpResult
import logging.Logger2
import net.BufferedBody
import net.ContentType
import net.HttpProtocol
import net.RawResponseBuilder
import net.RequestPayload
import parsing.ContentTypeParser
import java.io.IOException
import java.net.SocketTimeoutException
import java.nio.charset.Charset

/**
 * Executes an HTTP call with explicit error handling.
 *
 * When the call fails (timeout, network unavailable, or other exception),
 * this class builds a fallback [HttpResult] with a descriptive error message and
 * status code 503, so the caller always receives a response object.
 */
class FetchWithFallback(
    private val call: HttpCall
) {
    /**
     * Executes the HTTP call and returns the response.
     * If the call fails, generates a fallback response with descriptive error message.
     *
     * @return [HttpResult] with either the real HTTP response or a fallback error response
     */
    suspend fun fetch(): HttpResult {
        var response: HttpResult? = null
        try {
            // Only exceptions are caught here; HTTP error codes from the server come back as
            // normal responses.
            response = call.execute()
            Logger2.logger.info("statusCode ${response.raw.code}")
            return response
        } catch (exception: Exception) {
            // Cancellation exceptions are caught too, so a cancelled call also gets the fallback
            // response.
            Logger2.logger.error(exception)

            // Build descriptive error message body
            var errorMessage = when (exception) {
                is SocketTimeoutException -> "Time Out Exception"
                is IOException -> "Network unavailable"
                else -> "Error: ${exception.message}"
            }

            // Build a synthetic HTTP response with error info
            val payload = call.request().body as RequestPayload?
            var contentType: ContentType? = payload?.contentType()
            var charset: Charset = Charsets.UTF_8

            if (contentType != null) {
                // The error body is encoded with the request body's charset, or UTF-8 if it has
                // none.
                val charsetParam = contentType.charset(null)
                if (charsetParam == null) {
                    charset = Charsets.UTF_8
                    contentType = try {
                        // Appends a utf-8 charset so the reported type matches the UTF-8 bytes. If
                        // that fails to parse, the body has no content type.
                        ContentTypeParser.parse("$contentType; charset=utf-8")
                    } catch (e: IllegalArgumentException) {
                        null
                    }
                } else {
                    charset = charsetParam
                }
            }

            val buffer = DataBuffer()
            // Writes the whole message.
            buffer.writeString(errorMessage, 0, errorMessage.length, charset)
            // The declared length is the byte count, which may differ from the character count.
            val responseBody = BufferedBody(contentType, buffer.size, buffer)

            val builder = RawResponseBuilder()
            builder.body = responseBody
            // The fallback always reports 503, whatever the cause.
            builder.code = 503
            builder.message = errorMessage
            builder.protocol = HttpProtocol.HTTP_1_1
            // Ties the fake response to the original request so callers can see what failed.
            builder.request = call.request()

            response = retrofit2.Response.error<Any>(responseBody, builder.build())
            return response
        }
    }
}
