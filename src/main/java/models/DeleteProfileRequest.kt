package models

/** Body of customers/delete-profile: the account's email and the reason the user gave. */
class DeleteProfileRequest(var email: String?, var reason: String?)
