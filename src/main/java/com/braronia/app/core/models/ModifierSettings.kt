package com.braronia.app.core.models

import android.os.Parcel
import android.os.Parcelable

/** How the item screen shows modifier groups; the defaults apply when the merchant sets none. */
class ModifierSettings : Parcelable {
    override fun describeContents() = 0
    /**
     * The class has no fields, so nothing is written. createFromParcel just builds a new instance.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {}

    companion object CREATOR : Parcelable.Creator<ModifierSettings> {
        override fun createFromParcel(parcel: Parcel) = ModifierSettings()
        override fun newArray(size: Int): Array<ModifierSettings?> = arrayOfNulls(size)
    }
}
