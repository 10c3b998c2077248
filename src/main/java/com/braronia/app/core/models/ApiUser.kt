package com.braronia.app.core.models

import androidx.room.ColumnInfo
import androidx.room.Ignore
import androidx.room.PrimaryKey
import app.models.Discount2
import app.models.DiscountedItem
import com.google.gson.annotations.SerializedName

/**
 * The account as the server sends it (GET me); [User] adds the columns kept only on the device.
 * Serializable, so that the checkout's sign-up (ActionCardInfoFragmentToObreNexFragment) passes it on.
 */
open class ApiUser : java.io.Serializable {
    /**
     * uuid is the primary key of the table that the User subclass maps.
     */
    @PrimaryKey @ColumnInfo(name = "uuid") @SerializedName("uuid") var uuid: String = ""
    @ColumnInfo(name = "clUuid") @SerializedName("clUuid") var clUuid: String? = null
    @ColumnInfo(name = "name") @SerializedName("name") var fullName: String? = null
    @ColumnInfo(name = "first_name") @SerializedName("first_name") var firstName: String? = null
    @ColumnInfo(name = "last_name") @SerializedName("last_name") var lastName: String? = null
    /**
     * email is never null and defaults to empty. displayName and emailMask fall back to it.
     */
    @ColumnInfo(name = "email") @SerializedName("email") var email: String = ""
    @ColumnInfo(name = "phone") @SerializedName("phone") var phone: String? = null
    @ColumnInfo(name = "isEmailVerified") @SerializedName("isEmailVerified") var emailVerified: Boolean? = null
    @ColumnInfo(name = "isPhoneVerified") @SerializedName("isPhoneVerified") var phoneVerified: Boolean? = null
    /**
     * The server sends the blocked flag as a number, not a boolean.
     */
    @ColumnInfo(name = "is_blocked") @SerializedName("is_blocked") var blocked: Int? = null
    @ColumnInfo(name = "request_deletion") @SerializedName("request_deletion") var requestDeletion: Boolean? = null
    @ColumnInfo(name = "fbid") @SerializedName("fbid") var fbid: String? = null
    @ColumnInfo(name = "point_count") @SerializedName("point_count") var pointCount: Int? = null
    @ColumnInfo(name = "group_merchant") @SerializedName("group_merchant") var groupMerchant: String? = null
    @ColumnInfo(name = "birthday") @SerializedName("birthday") var birthDay: String? = null
    @ColumnInfo(name = "discounts") @SerializedName("discounts") var discounts: ArrayList<Discount2>? = null
    @ColumnInfo(name = "discountedItems") @SerializedName("discountedItems") var discountedItems: ArrayList<DiscountedItem>? = null
    /**
     * addresses is not a column, so reading a stored row leaves it null.
     */
    @Ignore @SerializedName("addresses") var addresses: ArrayList<Address>? = null

    /** The full name, else first and last name, else the email. */
    fun displayName(): String = fullName?.takeIf { it.isNotBlank() }
        ?: listOfNotNull(firstName, lastName).joinToString(" ").ifBlank { email }

    /** The email with its local part hidden after the first letter, e.g. a***@host.com. */
    fun emailMask(): String {
        val at = email.indexOf('@')
        return if (at <= 1) email else email[0] + "***" + email.substring(at)
    }
}
