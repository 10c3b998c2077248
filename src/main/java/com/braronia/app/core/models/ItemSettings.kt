package com.braronia.app.core.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import logging.Logger2

/** How the menu shows items (like [CategorySettings] for categories): layout l1/l2, style grid/list. */
class ItemSettings(
    @SerializedName("layout") var layout: String? = null,
    @SerializedName("style") var style: String? = null,
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Fields are written as layout, then style. createFromParcel reads them back in that order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(layout); dest.writeString(style)
    }

    enum class ItemLayout {
        /**
         * The constant names are lowercase so that valueOf matches the lowercased server value.
         */
        l1, l2;

        /**
         * For example, "L2" gives l2, while "l3" is logged and gives l1.
         */
        companion object {
            /** The first layout, the one whose grid has a footer. */
            val first get() = l1

            /** Lowercased lookup; null or an unknown name gives l1. */
            fun getLayout(value: String?): ItemLayout = try { valueOf(value?.lowercase() ?: "l1") } catch (e: Exception) { Logger2.d(e); l1 }
        }
    }

    enum class ItemStyle {
        grid, list;

        /**
         * For example, "GRID" gives grid, while "tile" is logged and gives list.
         */
        companion object {
            /** Lowercased lookup; null or an unknown name gives list. */
            fun getStyle(value: String?): ItemStyle = try { valueOf(value?.lowercase() ?: "list") } catch (e: Exception) { Logger2.d(e); list }
        }
    }

    companion object CREATOR : Parcelable.Creator<ItemSettings> {
        override fun createFromParcel(parcel: Parcel) = ItemSettings(parcel.readString(), parcel.readString())
        override fun newArray(size: Int): Array<ItemSettings?> = arrayOfNulls(size)
    }
}
