package app.models

import com.google.gson.annotations.SerializedName

/** The hint shown above the order's special instructions field. */
class SpecialInstructions(@SerializedName("text") var text: String? = null) {
    /** Whether the merchant takes instructions, and whether they must be given (checkout step one). */
    @SerializedName("enabled") var enabled: Boolean? = null
    /**
     * Null required counts as not required in isRequired.
     */
    @SerializedName("required") var required: Boolean? = null
    /**
     * Stays nullable, so callers choose what a missing value means.
     */
    fun isEnabled(): Boolean? = enabled
    fun isRequired(): Boolean = required == true
}
