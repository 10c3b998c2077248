package app.home

/** Told when the items sheet, opened before the checkout, is confirmed: the checkout goes on. */
interface PendingChanges {
    /**
     * Called once the sheet is confirmed, so the checkout can continue from there.
     */
    fun onItemsConfirmed()
}
