package models

/** Body of customers/login. */
class LoginRequest(var email: String?, var password: String?)
