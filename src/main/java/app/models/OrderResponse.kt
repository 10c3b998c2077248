package app.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * order details response
 */
class OrderResponse(

    @SerializedName("id")
    var id: String?,

    var isSelected: Boolean,

    @SerializedName("createdTime")
    var createdTime: Long?,

    @SerializedName("total")
    var total: Long?

) : BaseResponse(null, null, null, null) {

    /**
     * The creator rebuilds only id, createdTime, total and isSelected; the inherited status,
     * error, message and code are not parcelled and come back null.
     */
    companion object CREATOR : Parcelable.Creator<OrderResponse> {

        /**
         * Matched case-insensitively against code by isPaymentDeclined.
         */
        @JvmField val declineCodes = arrayListOf<String>(
            "card_declined",
            "token_already_used",
            "processing_error",
            "incorrect_address",

            )

        @JvmField val orderErrorCodes = arrayListOf<String>(
            "order_already_paid",
            "ordertype_not_found",
            "maintenance",
            "low_stock",
            "401"

        )

        /**
         * Reads in the order writeToParcel writes: id, flagged createdTime, flagged total, then
         * isSelected as an int.
         */
        override fun createFromParcel(parcel: Parcel): OrderResponse? = OrderResponse(
            id = parcel.readString(),
            createdTime = if (parcel.readInt() != 0) parcel.readLong() else null,
            total = if (parcel.readInt() != 0) parcel.readLong() else null,
            isSelected = parcel.readInt() == 1
        )

        override fun newArray(size: Int): Array<OrderResponse?> = arrayOfNulls(size)

    }

    override fun describeContents(): Int { return 0 }

    override fun toString():String {
        return "orderId $id createdTime $createdTime total $total"
    }

    /**
     * The date and time the order is scheduled for, as the checkout request gave them (date then
     * time, "yyyy-MM-ddHH:mm"); an order without a schedule keeps the server's creation time.
     */
    fun setCreatedTime(dateTime: String) {
        try {
            createdTime = java.text.SimpleDateFormat("yyyy-MM-ddHH:mm", java.util.Locale.US).parse(dateTime)?.time ?: createdTime
        } catch (e: java.text.ParseException) {
        }
    }

    /** An order with a chosen delivery estimate is an on-demand delivery, which can be tracked. */
    fun setSelected(estimateUuid: String) {
        isSelected = estimateUuid.isNotEmpty()
    }

    fun isPaymentDeclined(): Boolean {
        // True only when code equals one of declineCodes ignoring case; a null code never matches.
        return declineCodes.find { item -> item.equals(code, true) } != null
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.writeString(id)

        //creation time
        createdTime?.let {
            dest.writeInt(1)
            dest.writeLong(createdTime!!)
        }?: run {
            dest.writeInt(0)
        }

        //total
        total?.let {
            dest.writeInt(1)
            dest.writeLong(total!!)
        }?: run {
            dest.writeInt(0)
        }

        // isSelected is written last and is not part of the JSON mapping.
        dest.writeInt(if (isSelected) 1 else 0)
    }
}
