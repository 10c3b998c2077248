package app.form

/**
 * Validation state of the address form: whether it may be sent, whether the field errors are
 * shown, and each field's error as a string resource id (null when the field is fine).
 */
data class AddressFormState(
    val enabled: Boolean = true,
    val showErrors: Boolean = true,
    val addressError: Int? = null,
    val address2Error: Int? = null,
    val cityError: Int? = null,
    val stateError: Int? = null,
    val zipError: Int? = null,
)
