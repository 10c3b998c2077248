package util

import app.util.StringUtils
import okhttp3.ResponseBody

/** The message of an API error body, null when it has none. */
fun getErrorMessage(body: ResponseBody?): String? = StringUtils.parseError(body)
