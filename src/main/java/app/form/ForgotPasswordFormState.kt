package app.form

/** State of the forgot-password email form. */
data class ForgotPasswordFormState(
    val isInProgress: Boolean = false,
    val validEmail: Boolean = false,
    val emailMessage: String? = null,
)
