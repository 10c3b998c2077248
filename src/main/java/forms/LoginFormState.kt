package forms

/** Validation state of the login form; the errors are string resource ids. */
data class LoginFormState(
    val emailError: Int? = null,
    val passwordError: Int? = null,
    val isEmailValid: Boolean = false,
    val isPasswordValid: Boolean = false,
    val isAuthChecked: Boolean = false,
)
