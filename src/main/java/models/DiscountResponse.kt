package models

import app.models.Discount2

/** Answer of check-discount: status "success" with the discount, or "failed" with a message. */
class DiscountResponse(var discount: Discount2? = null) {
    /**
     * Callers compare with "success"; a "failed" answer carries its reason in message.
     */
    var status: String? = null
    var message: String? = null
}
