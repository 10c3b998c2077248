package models

/** Body of customers/password/update. */
class UpdatePasswordRequest(var currentPassword: String?, var password: String?)
