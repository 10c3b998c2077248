/*
 * Wraps a single order type uuid, read from JSON by Gson and carried between components as a
 * Parcelable holding one string.
 */
package app.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class OrderType2(

    @SerializedName("uuid") private val uuid: String?

) : Parcelable {

    fun getUuid(): String? { return uuid }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uuid)

    }

    /**
     * Equality rests on uuid alone, so two OrderType2 objects with the same uuid, or both with a
     * null uuid, are equal.
     */
    override fun equals(obj: Any?): Boolean {
        return obj is OrderType2 && obj.uuid == uuid
    }

    companion object CREATOR : Parcelable.Creator<OrderType2> {

        override fun createFromParcel(parcel: Parcel): OrderType2? = OrderType2(
            parcel.readString()
        )

        override fun newArray(size: Int): Array<OrderType2?> = arrayOfNulls(size)
    }

}
