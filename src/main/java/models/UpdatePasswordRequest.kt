package models

import com.google.gson.annotations.SerializedName

/** Body of customers/password/update. */
class UpdatePasswordRequest(var currentPassword: String?, var password: String?,
    @SerializedName("password_confirmation") var passwordConfirmation: String?)
