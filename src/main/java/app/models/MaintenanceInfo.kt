/*
 * Holds a maintenance notice read by Gson and passed as a Parcelable; active stays nullable, so an
 * absent flag differs from false.
 */
package app.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** A maintenance notice: while active, the app shows the title and message instead of the store. */
class MaintenanceInfo(
    @SerializedName("active") var active: Boolean? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("message") var message: String? = null,
) : Parcelable {
    /**
     * Kotlin callers call title(); Java callers see this method as titleText().
     */
    @JvmName("titleText") fun title(): String? = title
    @JvmName("messageText") fun message(): String? = message

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeValue keeps a null active flag null; the two strings follow in the order the reader
        // expects.
        dest.writeValue(active)
        dest.writeString(title)
        dest.writeString(message)
    }

    companion object CREATOR : Parcelable.Creator<MaintenanceInfo> {
        /**
         * Reads active, title and message in the order they were written.
         */
        override fun createFromParcel(parcel: Parcel) =
            MaintenanceInfo(parcel.readValue(null) as Boolean?, parcel.readString(), parcel.readString())
        override fun newArray(size: Int): Array<MaintenanceInfo?> = arrayOfNulls(size)
    }
}
