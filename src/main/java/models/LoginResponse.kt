package models

import com.braronia.app.core.models.User

/** Answer of login and register: the bearer token and the account. */
class LoginResponse(var token: String? = null, var user: User? = null)
