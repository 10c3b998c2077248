package app.settings

/** Why the session ends: the user chose it, the server refused the token (401), or the account was deleted. */
enum class LogoutReason { MANUAL, TOKEN_EXPIRED, ACCOUNT_DELETED }
