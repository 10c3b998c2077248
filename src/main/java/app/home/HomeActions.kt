package app.home

import com.braronia.app.core.models.Item

/** What the home screen's item rows ask of it: a tapped item is opened. */
interface HomeActions {
    /**
     * Receives the item of the tapped row.
     */
    fun addItem(item: Item)
}
