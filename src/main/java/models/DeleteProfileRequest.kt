package models

/** Body of customers/delete-profile: the account's email (or phone) and its password, which the server checks. */
class DeleteProfileRequest(var email: String?, var password: String?)
