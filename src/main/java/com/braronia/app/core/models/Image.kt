/*
 * Carries an item picture's two URLs and its default flag. It can travel as a Parcel or through
 * Java serialization, and its Parcel form is three strings in field order.
 */
package com.braronia.app.core.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** An item picture: url first, imageUrl as the fallback; isDefault is "1" on the default one. */
class Image(
    @SerializedName("url") var url: String? = null,
    @SerializedName("imageUrl") var imageUrl: String? = null,
    @SerializedName("isDefault") var isDefault: String? = null,
) : Parcelable, java.io.Serializable {
    override fun describeContents() = 0

    /**
     * The writes go url, imageUrl, isDefault, which must match the three reads in
     * createFromParcel. Swapping any two would silently exchange those fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(imageUrl)
        dest.writeString(isDefault)
    }

    companion object CREATOR : Parcelable.Creator<Image> {
        override fun createFromParcel(parcel: Parcel) = Image(parcel.readString(), parcel.readString(), parcel.readString())
        override fun newArray(size: Int): Array<Image?> = arrayOfNulls(size)
    }
}
