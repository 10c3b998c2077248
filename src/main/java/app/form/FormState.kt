package app.form

/** Validation state of the change-password form; the errors are string resource ids. */
data class FormState(
    val isValid: Boolean = false,
    val errEdtOldPassword: Int? = null,
    val errEdtNewPassword: Int? = null,
    val errEdtConfirmNewPassword: Int? = null,
    val errEdtConfirmPassword: Int? = null,
)
