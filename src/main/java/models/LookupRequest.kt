package models

/** Body of the phone verification endpoints: the phone and, to check it, the code received. */
class LookupRequest(var phone: String?, var code: Int? = null)
