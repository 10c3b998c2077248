/*
 * Holds one pickable modifier with the quantity picked and parcels it field by field. The writer
 * and the CREATOR share a fixed order: uuid, name, price, groupId, qty.
 */
package com.braronia.app.core.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** A modifier the user can pick for an item (bacon, extra cheese), with the quantity picked. */
data class Modifier(
    @SerializedName("uuid") var uuid: String = "",
    @SerializedName("name") var name: String? = null,
    @SerializedName("price") var price: Long? = null,
    @SerializedName("groupId") var groupId: String? = null,
    @SerializedName("qty") var qty: Int = 0,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeValue is used for price because a nullable Long has no plain Parcel writer; it tags
        // the value, so a null price survives the round trip.
        dest.writeString(uuid); dest.writeString(name); dest.writeValue(price); dest.writeString(groupId); dest.writeInt(qty)
    }

    companion object CREATOR : Parcelable.Creator<Modifier> {
        /**
         * A null uuid read back becomes an empty string to fit the non-null property, and
         * readValue's result is cast back to Long?.
         */
        override fun createFromParcel(p: Parcel) = Modifier(p.readString() ?: "", p.readString(),
            p.readValue(Long::class.java.classLoader) as Long?, p.readString(), p.readInt())
        override fun newArray(size: Int): Array<Modifier?> = arrayOfNulls(size)
    }
}
