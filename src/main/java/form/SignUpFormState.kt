package form

/** Validation state of the sign-up form. */
data class SignUpFormState(
    val isValid: Boolean = false,
    val isNameValid: Boolean = false,
    val isTermsAccepted: Boolean = false,
    val isDateValid: Boolean = false,
    val isMatchValid: Boolean = false,
    val isEmailValid: Boolean = false,
    val isPasswordValid: Boolean = false,
    val isCodeValid: Boolean = false,
    val isLoading: Boolean = false,
)
