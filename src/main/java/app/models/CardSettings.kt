/*
 * Says whether a menu accepts card and cash. Both are nullable, so a key missing from the JSON
 * stays null, and both are parcelled in card-then-cash order.
 */
package app.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** The payment methods a menu accepts; stored as JSON in menus.paymentMethods. */
class CardSettings(
    @SerializedName("card") var isCardEnabled: Boolean? = null,
    @SerializedName("cash") var isCashEnabled: Boolean? = null,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeValue keeps null apart from false, so an unset method is not read back as disabled.
        dest.writeValue(isCardEnabled)
        dest.writeValue(isCashEnabled)
    }

    companion object CREATOR : Parcelable.Creator<CardSettings> {
        /**
         * Reads card and then cash, matching the write order.
         */
        override fun createFromParcel(parcel: Parcel) = CardSettings(
            parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
            parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        )

        override fun newArray(size: Int): Array<CardSettings?> = arrayOfNulls(size)
    }
}
