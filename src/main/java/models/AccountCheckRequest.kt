package models

/** Body of the account check: the phone or email to look up and the account type. */
class AccountCheckRequest(var phone: String?, var email: String?, var accountType: String?)
