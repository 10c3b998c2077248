package parsing

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

/** OkHttp's media type parser, as app.util.FetchWithFallback names it. */
object ContentTypeParser {
    /** @throws IllegalArgumentException if [value] is no media type. */
    fun parse(value: String): MediaType = value.toMediaType()
}
