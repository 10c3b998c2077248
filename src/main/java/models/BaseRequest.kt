package models

import com.google.gson.annotations.SerializedName

/** Body of the password and feedback endpoints: an email, with the one-time code or the sender's details. */
class BaseRequest(var email: String?) {
    var otpToken: String? = null
    var name: String? = null
    var phone: String? = null
    var type: String? = null
    var password: String? = null
    /**
     * Sent as password_confirmation; Gson sends the other fields under their Kotlin names.
     */
    @SerializedName("password_confirmation") var passwordConfirmation: String? = null

    constructor(email: String?, otpToken: String?) : this(email) {
        this.otpToken = otpToken
    }

    /**
     * Fields a constructor does not set stay null, and Gson leaves null fields out of the body by
     * default.
     */
    constructor(name: String?, email: String?, phone: String?, type: String?) : this(email) {
        this.name = name
        this.phone = phone
        this.type = type
    }
}
