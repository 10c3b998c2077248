package net

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.BufferedSource

/** OkHttp's classes as app.util.FetchWithFallback names them. */
typealias RequestPayload = okhttp3.RequestBody
typealias ContentType = MediaType
typealias RawResponseBuilder = okhttp3.Response.Builder
typealias HttpProtocol = okhttp3.Protocol

/** A response body of [contentLength] bytes read from [source]. */
class BufferedBody(private val contentType: MediaType?, private val contentLength: Long, private val source: BufferedSource) : ResponseBody() {
    override fun contentType() = contentType
    /**
     * Reported as given, not measured from source; OkHttp treats -1 as an unknown length.
     */
    override fun contentLength() = contentLength
    override fun source() = source
}
