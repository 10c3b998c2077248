package app.store.ui

/** Told of the row picked in an [ItemAdapter]; an empty string clears the choice. */
interface ItemSelectionListener {
    /**
     * The item is never null; an empty string stands for no choice.
     */
    fun onItemSelected(item: String)
}
