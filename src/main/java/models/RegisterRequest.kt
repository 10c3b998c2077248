package models

import com.google.gson.annotations.SerializedName

/** Body of customers/register for an account made without a password (profile fields only). */
class RegisterRequest(
    @SerializedName("first_name") var firstName: String?,
    @SerializedName("last_name") var lastName: String?,
    @SerializedName("email") var email: String?,
    @SerializedName("phone") var phone: String?,
    @SerializedName("birthday") var birthday: String?,
)
