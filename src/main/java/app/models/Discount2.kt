package app.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A coupon of the user: an "amount" coupon takes value cents off, a "percentage" one value percent,
 * capped by maxDiscount when that is above zero.
 */
class Discount2(
    @SerializedName("id") var id: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("code") var code: String? = null,
    @SerializedName("type") var type: String? = null,
    @SerializedName("value") var value: Long = 0,
    @SerializedName("maxDiscount") var maxDiscount: Long = 0,
    @SerializedName("discount") var discount: Long = 0,
    @SerializedName("expiresAt") var expiresAt: String? = null,
    @SerializedName("isUsed") var isUsed: Boolean = false,
    @SerializedName("isExpired") var isExpired: Boolean = false,
    @SerializedName("isEnabled") var isEnabled: Boolean = false,
    @SerializedName("amount") var amount: Long = 0,
) : Parcelable, java.io.Serializable {
    /** Whether the coupon list shows this coupon as the chosen one; not sent to or read from the server. */
    @Transient var isSelected: Boolean = false

    /** An enabled coupon, as the coupon lists call it. */
    fun isActive(): Boolean = isEnabled

    /** The name the coupon is shown under. */
    fun title(): String? = name

    /**
     * The JVM name "expired" keeps this function apart from the property's own isExpired() getter;
     * without it the two signatures clash.
     */
    @JvmName("expired") fun isExpired(): Boolean = isExpired

    /**
     * No file descriptors are written, so the flags are 0.
     */
    override fun describeContents() = 0

    /**
     * The write order is the order createFromParcel reads back, so a field added or moved here
     * must move there too. Booleans go as 1 or 0. isSelected is not written, so a coupon read back
     * is never selected.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(code)
        dest.writeString(type)
        dest.writeLong(value)
        dest.writeLong(maxDiscount)
        dest.writeLong(discount)
        dest.writeString(expiresAt)
        dest.writeInt(if (isUsed) 1 else 0)
        dest.writeInt(if (isExpired) 1 else 0)
        dest.writeInt(if (isEnabled) 1 else 0)
        dest.writeLong(amount)
    }

    /**
     * The Parcelable contract requires this companion to be named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<Discount2> {
        /**
         * Reads in exactly the order writeToParcel wrote. Any nonzero int reads as true.
         */
        override fun createFromParcel(parcel: Parcel) = Discount2(
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readLong(), parcel.readLong(), parcel.readLong(), parcel.readString(),
            parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0, parcel.readLong(),
        )

        /**
         * Slots start null until the framework fills them.
         */
        override fun newArray(size: Int): Array<Discount2?> = arrayOfNulls(size)
    }
}
