package models

/** A JSON answer fetched from a URL given at call time. */
class UrlResponse(var status: String? = null, var message: String? = null)
