package models

import com.braronia.app.core.models.Address

/**
 * Body of checkout and of the delivery estimate: the location, the cart lines, the order type and
 * time, the coupon, card and tip; checkout also sends the API token in the body.
 */
class DeliveryRequest(
    var locationUuid: String? = null,
    var orderType: String? = null,
    var items: List<Any>? = null,
    var address: Address? = null,
    var subtotal: Long? = null,
    var couponCode: String? = null,
    var cardToken: String? = null,
    var tip: Long? = null,
    var date: String? = null,
    var time: String? = null,
) {
    private var token: String? = null

    fun setToken(token: String?) {
        this.token = token
    }
}
