/*
 * Carries the sign-up form fields for Gson to serialize into a request body with snake_case keys.
 * The fields are private and have no getters, so they are read only through serialization.
 */
package app.models

import com.google.gson.annotations.SerializedName

class SignUpRequest(

    @SerializedName("first_name")  private val firstName: String,
    @SerializedName("last_name")  private val lastName: String,
    @SerializedName("email")  private val email: String,
    @SerializedName("phone")  private val phone: String?,
    @SerializedName("birthday") private val birthday: String?,
    @SerializedName("password")  private val password: String,
    @SerializedName("password_confirmation")  private val rePassword: String
)
