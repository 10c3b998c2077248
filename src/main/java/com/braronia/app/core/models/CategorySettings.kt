/*
 * Carries category display settings: layout and style names from JSON plus two optional flags,
 * parcelled with a presence int before each nullable Boolean. The nested enums turn the free-form
 * layout and style strings into fixed values. They fall back to l1 and list when the string is
 * null or matches no constant, so callers get no exception from them.
 */
package com.braronia.app.core.models

import logging.Logger2

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Model class CategorySettings
 */
@Keep
class CategorySettings(
    @SerializedName(LAYOUT) var layout: String? = null,
    @SerializedName(STYLE) var style: String? = null,
    @SerializedName(ALLOW_USER_CHANGE_STYLE) var allowCustomerToChangeStyle: Boolean? = false,
    @SerializedName(CATEGORY_PLACE_HOLDER_ENABLED) var placeholderEnabled: Boolean? = true,
) : Parcelable {

    /**
     * Kotlin evaluates arguments left to right, so each flag int is read just before its value.
     * The two Boolean lines test the flag in opposite ways but decode alike: 1 then 0 gives false,
     * and a lone 0 gives null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else (parcel.readInt() != 0),
        if (parcel.readInt() != 0) (parcel.readInt() != 0) else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(layout)
        parcel.writeString(style)
        // Presence flag, then the value
        allowCustomerToChangeStyle?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        placeholderEnabled?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    enum class CategoryLayout {
        l1,
        l2;

        companion object {
            /**
             * Lowercases before matching, so "L2" gives l2. Null becomes l1 directly, and a name
             * such as "grid" makes valueOf throw, which is logged and answered with l1.
             */
            fun getLayout(value: String?): CategoryLayout = try {
                valueOf(value?.lowercase() ?: "l1")
            } catch (e: Exception) {
                Logger2.d(e)
                l1
            }
        }
    }

    enum class CategoryStyle {
        grid,
        list;

        companion object {
            /**
             * Same pattern as getLayout: "GRID" gives grid, while null or "tiles" gives list.
             */
            fun getStyle(value: String?): CategoryStyle = try {
                valueOf(value?.lowercase() ?: "list")
            } catch (e: Exception) {
                Logger2.d(e)
                list
            }
        }
    }

    class Creator : Parcelable.Creator<CategorySettings> {
        override fun createFromParcel(parcel: Parcel): CategorySettings {
            return CategorySettings(parcel)
        }

        override fun newArray(size: Int): Array<CategorySettings?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        const val LAYOUT = "layout"
        const val STYLE = "style"
        const val ALLOW_USER_CHANGE_STYLE = "allowCustomerToChangeStyle"
        const val CATEGORY_PLACE_HOLDER_ENABLED = "categoriesPlaceHolderEnabled"

        @JvmField
        val CREATOR: Parcelable.Creator<CategorySettings> = CategorySettings.Creator()
    }
}
