package models

/** Answer of the phone verification endpoints. */
class VerifyPhoneResponse(var status: String? = null, var message: String? = null, var code: String? = null)
