package app.loyalty

/**
 * The card form's billing-address check (AddressValidationJob): validated, or the string resource
 * of the missing field ([requiredField]) or of an address that cannot be resolved
 * ([unresolvedError]), shown when [showError].
 */
data class CardSaveInfo(
    val addressValidated: Boolean? = null,
    val unresolvedError: Int? = null,
    val requiredField: Int? = null,
    val showError: Boolean = false,
)
