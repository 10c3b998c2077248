/*
 * Holds the agent's name and photo from JSON, and parcels them as two strings in one fixed order.
 */
package app.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** Who manages the store for the merchant, shown on the location screen. */
class AgentInfo(
    @SerializedName("name") var name: String? = null,
    @SerializedName("photo") var photo: String? = null,
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(photo)
    }

    companion object CREATOR : Parcelable.Creator<AgentInfo> {
        /**
         * Reads name, then photo, the order writeToParcel uses; swapping either side would swap
         * the fields.
         */
        override fun createFromParcel(parcel: Parcel) = AgentInfo(parcel.readString(), parcel.readString())
        override fun newArray(size: Int): Array<AgentInfo?> = arrayOfNulls(size)
    }
}
