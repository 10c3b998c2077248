/*
 * Wraps a map of custom hours read from the JSON key "customHours", extends BaseResponse with four
 * null arguments, and lets the object travel in a Parcel. The map is written as a presence int, an
 * entry count, and then alternating key and value strings, and the Parcel constructor reads back
 * that same sequence. Only customHours goes into the parcel.
 */
package com.braronia.app.core.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import app.models.BaseResponse

/**
 * Class customHours response Model
 */
class CustomHoursResponse(
        @SerializedName(CUSTOM_HOURS) var customHours: HashMap<String, String>? = null
) : BaseResponse(null, null, null, null) {

    /**
     * Starts from the empty primary constructor, then fills customHours. A map of "mon" to "9-17"
     * was written as 1, 1, "mon", "9-17" and comes back as a one-entry map, while a lone 0 gives
     * null.
     */
    constructor(parcel: Parcel) : this() {
        when (parcel.readInt() == 0) {
            true -> customHours = null
            false -> {
                val size = parcel.readInt()
                val map = HashMap<String?, String?>(size)
                for (i in 0 until size) {
                    map[parcel.readString()] = parcel.readString()
                }
                // Entries are kept as read, including nulls
                @Suppress("UNCHECKED_CAST")
                customHours = map as HashMap<String, String>
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        when (customHours == null) {
            true -> parcel.writeInt(0)
            false -> {
                parcel.writeInt(1)
                parcel.writeInt(customHours!!.size)
                // The order of entries follows the HashMap, which does not matter because they are
                // read back into a map.
                for (i in customHours!!.entries) {
                    parcel.writeString(i.key)
                    parcel.writeString(i.value)
                }
            }
        }
    }

    class Creator : Parcelable.Creator<CustomHoursResponse> {
        override fun createFromParcel(parcel: Parcel): CustomHoursResponse {
            return CustomHoursResponse(parcel)
        }

        override fun newArray(size: Int): Array<CustomHoursResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        const val CUSTOM_HOURS = "customHours"
        const val OPEN = "open"
        const val CLOSE = "close"

        @JvmField
        val CREATOR: Parcelable.Creator<CustomHoursResponse> = CustomHoursResponse.Creator()
    }
}
