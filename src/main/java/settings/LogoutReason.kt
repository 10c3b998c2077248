package settings

/** Why the user was logged out; expiry and deletion are announced on the event bus. */
enum class LogoutReason { MANUAL, TOKEN_EXPIRED, ACCOUNT_DELETED }
