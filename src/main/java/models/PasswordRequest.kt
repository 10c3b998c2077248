package models

/** Body of the password email, code check and reset endpoints. */
class PasswordRequest(var email: String?, var code: String? = null, var password: String? = null)
