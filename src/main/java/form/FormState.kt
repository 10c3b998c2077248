package form

/**
 * Validation state of a form (login, sign-up, checkout sign-up, password change and reset); the
 * errors are string resource ids.
 */
data class FormState(
    val nameValid: Boolean = false,
    val firstNameValid: Boolean = false,
    val firstNameError: Int? = null,
    val lastNameValid: Boolean = false,
    val lastNameError: Int? = null,
    val emailValid: Boolean = false,
    val emailError: Int? = null,
    val phoneValid: Boolean = false,
    val phoneError: Int? = null,
    val birthdayValid: Boolean = false,
    val birthdayError: Int? = null,
    val passwordValid: Boolean = false,
    val passwordError: Int? = null,
    val newPasswordError: Int? = null,
    val rePasswordValid: Boolean = false,
    val rePasswordError: Int? = null,
    val generalError: Int? = null,
    val submitEnabled: Boolean = false,
    val isAuthChecked: Boolean = false,
    val isInProgress: Boolean = false,
)
