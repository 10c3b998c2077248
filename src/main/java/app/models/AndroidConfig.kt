/*
 * Holds the lowest allowed version code from JSON and parcels it as a presence flag followed by
 * the number.
 */
package app.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** The Android app's settings: the lowest version code still allowed to run. */
class AndroidConfig(@SerializedName("minVersionCode") var minVersionCode: Int? = null) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeInt cannot store null, so 0 marks a missing code and 1 a code that follows; for
        // example, 42 is written as 1 and then 42.
        dest.writeInt(if (minVersionCode == null) 0 else 1)
        minVersionCode?.let { dest.writeInt(it) }
    }

    companion object CREATOR : Parcelable.Creator<AndroidConfig> {
        /**
         * The flag is read first, and only a flag other than 0 makes the next int the version
         * code.
         */
        override fun createFromParcel(parcel: Parcel) = AndroidConfig(if (parcel.readInt() == 0) null else parcel.readInt())
        override fun newArray(size: Int): Array<AndroidConfig?> = arrayOfNulls(size)
    }
}
