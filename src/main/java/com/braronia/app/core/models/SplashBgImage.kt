/*
 * Keeps the splash background's URL for each screen density plus a public fallback, and parcels
 * all six as strings.
 */
package com.braronia.app.core.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** The splash background: one picture per screen density, and a public one for any other. */
class SplashBgImage(
    @SerializedName("public") var public: String? = null,
    @SerializedName("mdpi") var mdpi: String? = null,
    @SerializedName("hdpi") var hdpi: String? = null,
    @SerializedName("xhdpi") var xhdpi: String? = null,
    @SerializedName("xxhdpi") var xxhdpi: String? = null,
    @SerializedName("xxxhdpi") var xxxhdpi: String? = null,
) : Parcelable {
    override fun describeContents() = 0
    /**
     * Writes public, mdpi, hdpi, xhdpi, xxhdpi, xxxhdpi in that order. createFromParcel passes its
     * six reads positionally to the constructor, whose parameters run in the same order, so adding
     * a density means editing the list, the reads and the constructor together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) =
        listOf(public, mdpi, hdpi, xhdpi, xxhdpi, xxxhdpi).forEach(dest::writeString)

    companion object CREATOR : Parcelable.Creator<SplashBgImage> {
        override fun createFromParcel(parcel: Parcel) = SplashBgImage(
            parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readString(),
        )
        override fun newArray(size: Int): Array<SplashBgImage?> = arrayOfNulls(size)
    }
}
