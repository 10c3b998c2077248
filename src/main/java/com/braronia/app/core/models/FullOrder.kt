package com.braronia.app.core.models

import com.braronia.app.R
import com.google.gson.annotations.SerializedName

/** One order with its details, as GET order returns it; its list columns are those of [OrderV2]. */
class FullOrder : OrderV2() {
    /**
     * The status label matches this value regardless of case, but shows it with the server's
     * casing. Without it, the payment status is shown instead, and an empty label if that is
     * missing too.
     */
    @SerializedName("status") var orderStatus: String? = null
    @SerializedName("paymentMethodStr") var paymentMethodStr: String? = null
    @SerializedName("address") var address: Address? = null
    @SerializedName("orderLines") var orderLines: ArrayList<LineItem>? = null
    @SerializedName("payments") var payments: ArrayList<Payment>? = null
    @SerializedName("doordashDelivery") var doordashDelivery: DoordashDelivery? = null
    @SerializedName("orderNumber") var orderNumber: String? = null
    @SerializedName("cloverId") var cloverId: String? = null
    @SerializedName("discounts") var discounts: ArrayList<Discount>? = null

    /** The status label with its text colour and background tint (colour resources). */
    val status: Triple<String, Int, Int>
        get() = when (orderStatus?.lowercase()) {
            "cancelled", "canceled", "failed" -> Triple(orderStatus!!, R.color.white, android.R.color.holo_red_dark)
            "completed", "delivered" -> Triple(orderStatus!!, R.color.white, android.R.color.holo_green_dark)
            else -> Triple(orderStatus ?: paymentStatus ?: "", R.color.white, R.color.primary)
        }

    /** The dasher's progress is shown once a courier delivery exists. */
    fun showTrackStatus() = doordashDelivery != null

    /**
     * A delivery with a null or empty status hides the status line. Track status only needs the
     * delivery to exist.
     */
    fun showDeliveryStatus() = !doordashDelivery?.status().isNullOrEmpty()

    fun doordashTrackUrl(): String? = doordashDelivery?.trackingUrl

    /** The courier delivery of the order; [externalId] is the support id. */
    class DoordashDelivery(
        @SerializedName("externalId") var externalId: Double? = null,
        @SerializedName("deliveryStatus") var deliveryStatus: String? = null,
        @SerializedName("dasherStatus") var dasherStatusText: String? = null,
        @SerializedName("dropoffInstructions") var dropoffInstructions: String? = null,
        @SerializedName("trackingUrl") var trackingUrl: String? = null,
    ) {
        fun status(): String? = deliveryStatus

        fun dasherStatus(): String? = dasherStatusText
    }
}
