package models

import com.braronia.app.core.models.Address
import com.google.gson.annotations.SerializedName

/**
 * Body of checkout and of the delivery estimate: the location, the cart lines, the order type and
 * time, the coupon, card and tip, the chosen delivery estimate; checkout also sends the API token.
 */
class DeliveryRequest(
    var locationUuid: String? = null,
    var orderType: String? = null,
    var items: List<Any>? = null,
    var address: Address? = null,
    @SerializedName("subtotal") var amount: Long? = null,
    var couponCode: String? = null,
    var cardToken: String? = null,
    var tip: Long? = null,
    private var date: String? = null,
    private var time: String? = null,
    private var deliveryEstimate: Estimate? = null,
) {
    /**
     * Private, yet still sent: Gson writes fields, not getters. A token never set stays null and
     * is left out.
     */
    private var token: String? = null

    /** The customer's special instructions for the order (the session's text). */
    var specialInstructions: String? = null

    /** The loyalty points redeemed on the order (the session's; the loyalty sheet sets them). */
    var pointsUsed: Int? = null

    /** Who the order is for: the session's contact details (a guest's from the contact form). */
    var customer: UpdateProfileRequest? = null

    fun setToken(token: String?) {
        this.token = token
    }

    /**
     * date, time and deliveryEstimate are fixed at construction. These getters only read them, and
     * Gson sends them as fields.
     */
    fun getDate(): String? = date

    fun getTime(): String? = time

    fun getDeliveryEstimate(): Estimate? = deliveryEstimate

    /** The estimate the user picked (its uuid comes from the delivery-estimate answer). */
    class Estimate(private val uuid: String?) {
        /**
         * The uuid is sent as given; a null one is left out of the body.
         */
        fun getUuid(): String? = uuid
    }
}
