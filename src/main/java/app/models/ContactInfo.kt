/*
 * Holds the merchant's website, email and phone from JSON and parcels them as three nullable
 * strings.
 */
package app.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** The merchant's contact and legal pages: website, email and phone. */
class ContactInfo(
    @SerializedName("website") var website: String? = null,
    @SerializedName("email") var email: String? = null,
    @SerializedName("phone") var phone: String? = null,
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // createFromParcel reads the strings back in this order (website, email, phone), so both
        // sides must change together.
        dest.writeString(website)
        dest.writeString(email)
        dest.writeString(phone)
    }

    companion object CREATOR : Parcelable.Creator<ContactInfo> {
        /**
         * Each read may return null, just as each field may have been written as null.
         */
        override fun createFromParcel(parcel: Parcel) = ContactInfo(parcel.readString(), parcel.readString(), parcel.readString())
        override fun newArray(size: Int): Array<ContactInfo?> = arrayOfNulls(size)
    }
}
