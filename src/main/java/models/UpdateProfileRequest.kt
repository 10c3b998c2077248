package models

/** Body of customers/me (POST): the editable profile fields. */
class UpdateProfileRequest(var firstName: String?, var lastName: String?, var email: String?, var phone: String?, var birthday: String?)
