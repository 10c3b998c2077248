package models

/** Body of the phone verification endpoints: the phone and, to check it, the code received. */
class VerifyPhoneRequest(var phone: String?, var code: String? = null)
