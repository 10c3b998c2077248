package models

/** A one-time code for paying in store, valid for [timeout] seconds. */
class UserCode(var code: String? = null, var timeout: Int = 0)
