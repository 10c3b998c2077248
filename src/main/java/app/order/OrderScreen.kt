package app.order

/** The screen an [OrderAdapter] lists orders for; it reloads the list from the first page. */
interface OrderScreen {
    fun reload()
}
