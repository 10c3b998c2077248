/*
 * Holds one menu category as read from JSON through Gson, with each annotated property taking its
 * key from the companion constants, and lets it travel between Android components as a Parcelable.
 * A parcel carries no names, so writeToParcel and the Parcel constructor must handle the ten
 * properties in the same order. CREATOR is the entry point Android uses to rebuild instances
 * through Creator. Every constructor parameter has a default, so Kotlin also emits a no-argument
 * constructor, and keys missing from the JSON leave those defaults in place.
 */
package com.braronia.app.core.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Model class Category
 */
@Keep
class Category(
        @SerializedName(UUID) var uuid: String = "",
        @SerializedName(NAME) var name: String? = null,
        @SerializedName(ALTERNATE_NAME) var alternateName: String? = null,
        @SerializedName(DESCRIPTION) var description: String? = null,
        @SerializedName(IMAGE_URL) var imgUrl: String? = null,
        @SerializedName(CUSTOM_HOURS) var customHours: String? = null,
        @SerializedName(LOCATION_ID) var locationId: String = "",
        @SerializedName(MENU_ID) var menuId: String? = "",
        @SerializedName(SORT_ORDER) var sortOrder: Int? = 0,
        var isAvailable: Boolean = true,
) : Parcelable {

    /**
     * Reads back in exactly the order writeToParcel wrote. uuid and locationId are non-null types,
     * so the !! holds for parcels made by writeToParcel, and a null string in either slot throws
     * NullPointerException. For sortOrder the first int is the flag: 5 arrives as 1 then 5, and
     * null arrives as a lone 0.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readInt() != 0)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeString(name)
        parcel.writeString(alternateName)
        parcel.writeString(description)
        parcel.writeString(imgUrl)
        parcel.writeString(customHours)
        parcel.writeString(locationId)
        parcel.writeString(menuId)
        // Presence flag, then the value
        sortOrder?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        // isAvailable is stored as 1 or 0, and any non-zero int restores it as true.
        parcel.writeInt(if (isAvailable) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category = Category(parcel)

        override fun newArray(size: Int): Array<Category?> = arrayOfNulls(size)
    }

    companion object {
        const val UUID: String = "uuid"
        const val NAME: String = "name"
        const val ALTERNATE_NAME: String = "alternateName"
        const val DESCRIPTION: String = "description"
        const val IMAGE_URL: String = "imageUrl"
        const val CUSTOM_HOURS: String = "customHours"
        const val LOCATION_ID: String = "locationId"
        const val MENU_ID: String = "menuId"
        const val SORT_ORDER: String = "sortOrder"

        @JvmField
        val CREATOR: Parcelable.Creator<Category> = Category.Creator()
    }
}
