package app.order

/** The screen an [OrderAdapter] lists orders for; it reloads the list from the first page and opens an order. */
interface OrderScreen {
    /**
     * Paging starts over from the first page.
     */
    fun reload()

    /** Shows [order]'s detail. */
    fun openOrder(order: com.braronia.app.core.models.OrderV2)
}
