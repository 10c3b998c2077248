package app.order

import com.braronia.app.core.models.FullOrder

/** The order detail's view of an order (the model names it OrderRepository.Status). */
object OrderProgress {
    /** Where an order stands: still open (it can be cancelled), completed, or cancelled. */
    enum class Status {
        OPEN, COMPLETED, CANCELLED;

        companion object {
            /**
             * Matched case-insensitively. "failed" counts as cancelled, "delivered" as completed,
             * and a null or unknown status as open.
             */
            fun of(order: FullOrder): Status = when (order.orderStatus?.lowercase()) {
                "cancelled", "canceled", "failed" -> CANCELLED
                "completed", "delivered" -> COMPLETED
                else -> OPEN
            }
        }
    }
}
