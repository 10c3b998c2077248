package models

/** Body of customers/me (POST): the editable profile fields. */
class UpdateProfileRequest(var firstName: String?, var lastName: String?, var birthday: String? = null)
