/*
 * Describes one service offered at a location: sort order, payment settings, order types,
 * categories, amount limits and hours, read from JSON by Gson and passed between components as a
 * Parcelable. The primary constructor also takes two flags without SerializedName, isAvailable and
 * isDefault. enabled and groupId sit outside the constructor, so they are set in an apply block
 * after parcel reading. writeToParcel and createFromParcel share one order: flagged optional
 * values, counted lists, then strings and booleans stored as ints, with enabled and groupId last.
 */
package app.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.braronia.app.core.models.Category

class ServiceConfig(

    @SerializedName("uuid") var uuid: String,
    @SerializedName("title") var title: String?,
    @SerializedName("subTitle") var subTitle: String?,
    @SerializedName("dataSource") var dataSource: String?,
    @SerializedName("sortOrder") var sortOrder : Int?,
    @SerializedName("paymentMethods") var paymentMethods: CardSettings?,
    @SerializedName("orderTypes") var orderTypes: ArrayList<OrderType2>?,
    @SerializedName("categories") var categories:ArrayList<Category>?,
    @SerializedName("minAmount") var minAmount: Long?,
    @SerializedName("maxAmount") var maxAmount: Long?,
    @SerializedName("customHours") var customHours: String?,
    @SerializedName("locationId") var locationId: String,
    @JvmField var isAvailable: Boolean,
    val isDefault: Boolean
) : Parcelable {
    /**
     * enabled has three states. Null means absent, so it is parceled as a presence flag followed
     * by 1 or 0.
     */
    @SerializedName("enabled") var enabled: Boolean? = null
    @SerializedName("groupId") var groupId: String? = null

    /**
     * The no-argument constructor sets the non-null uuid and locationId to empty strings and both
     * flags to false.
     */
    constructor(): this(
        "",
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        "",
        false,
        false)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.writeString(uuid)
        dest.writeString(title)
        dest.writeString(subTitle)
        dest.writeString(dataSource)

        // A sortOrder of 0 still writes flag 1 and then 0, so the reader can tell it apart from
        // null.
        sortOrder?.let {
            dest.writeInt(1)
            dest.writeInt(sortOrder!!)
        }?: run {
            dest.writeInt(0)
        }

        //payment methods
        paymentMethods?.let {
            dest.writeInt(1)
            paymentMethods!!.writeToParcel(dest, flags)
        }?: run {
            dest.writeInt(0)
        }

        //orderTypes
        orderTypes?.let {
            dest.writeInt(1)
            dest.writeInt(orderTypes!!.size)
            for (item in orderTypes!!.iterator()) {
                item.writeToParcel(dest, flags)
            }
        }?: run {
            dest.writeInt(0)
        }

        //categories
        categories?.let {
            dest.writeInt(1)
            dest.writeInt(categories!!.size)
            for (item in categories!!.iterator()) {
                // Categories go through writeParcelable, which records the class name before the
                // data. Order types, by contrast, write their raw fields directly. The reader
                // matches this with readParcelable.
                dest.writeParcelable(item, flags)
            }
        }?: run {
            dest.writeInt(0)
        }

        minAmount?.let {
            dest.writeInt(1)
            dest.writeLong(minAmount!!)
        }?: run {
            dest.writeInt(0)
        }

        maxAmount?.let {
            dest.writeInt(1)
            dest.writeLong(maxAmount!!)
        }?: run { dest.writeInt(0) }

        dest.writeString(customHours)
        dest.writeString(locationId)
        // Booleans are stored as ints, 1 for true, and the reader treats only 1 as true.
        dest.writeInt(if (isAvailable) 1 else 0)
        dest.writeInt(if (isDefault) 1 else 0)

        enabled?.let {
            dest.writeInt(1)
            dest.writeInt(if (it) 1 else 0)
        }?: run { dest.writeInt(0) }

        dest.writeString(groupId)
    }

    companion object CREATOR : Parcelable.Creator<ServiceConfig> {
        /**
         * uuid and locationId are non-null, so readString()!! throws if the parcel holds null in
         * either position.
         */
        override fun createFromParcel(parcel: Parcel): ServiceConfig? = ServiceConfig(
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),

            //sort order
            if (parcel.readInt() != 0) parcel.readInt() else null,

            //payment methods
            if (parcel.readInt() != 0) CardSettings.CREATOR.createFromParcel(parcel) else null,

            //order types
            if (parcel.readInt() != 0) {
                arrayListOf<OrderType2>().apply {
                    // The count is read once, when the range is built and before any item is read.
                    // For example, a count of 3 reads three OrderType2 entries.
                    for (i in 0 until parcel.readInt())
                        OrderType2.CREATOR.createFromParcel(parcel)?.let { add(it) }
                }
            } else null,

            //categories
            if (parcel.readInt() != 0) {
                arrayListOf<Category>().apply {
                    for (i in 0 until parcel.readInt())
                        // Categories that come back null from readParcelable are skipped rather
                        // than added to the list.
                        parcel.readParcelable<Category>(Category::class.java.classLoader)?.let { add(it) }
                }
            } else null,

            if (parcel.readInt() != 0) parcel.readLong() else null,
            if (parcel.readInt() != 0) parcel.readLong() else null,
            parcel.readString(),
            parcel.readString()!!,
            parcel.readInt() == 1,
            parcel.readInt() == 1
        ).apply {
            // These are read after construction, matching their last place in writeToParcel.
            enabled = if (parcel.readInt() != 0) parcel.readInt() == 1 else null
            groupId = parcel.readString()
        }

        override fun newArray(size: Int): Array<ServiceConfig?> = arrayOfNulls(size)
    }
}
