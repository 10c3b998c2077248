package com.braronia.app.core.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** An item picture: url first, imageUrl as the fallback. */
class Image(
    @SerializedName("url") var url: String? = null,
    @SerializedName("imageUrl") var imageUrl: String? = null,
    @SerializedName("isDefault") var isDefault: Boolean = false,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(imageUrl)
        dest.writeInt(if (isDefault) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<Image> {
        override fun createFromParcel(parcel: Parcel) = Image(parcel.readString(), parcel.readString(), parcel.readInt() != 0)
        override fun newArray(size: Int): Array<Image?> = arrayOfNulls(size)
    }
}
