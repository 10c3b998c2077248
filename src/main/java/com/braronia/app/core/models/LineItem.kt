package com.braronia.app.core.models

import com.google.gson.annotations.SerializedName

/** One line of a placed order: the item, its unit price (cents), quantity, note and modifiers. */
class LineItem(
    @SerializedName("name") var name: String? = null,
    @SerializedName("price") var price: Long? = null,
    @SerializedName("quantity") var quantity: Int? = null,
    @SerializedName("note") var note: String? = null,
    @SerializedName("item") var item: ItemRef? = null,
    @SerializedName("modifiers") var modifiers: Modifications? = null,
) {
    /** The menu item the line was ordered from. */
    class ItemRef(@SerializedName("id") var id: String? = null) {
        fun menuItemId(): String? = id
    }

    /**
     * In the JSON, modifiers are nested under elements. Either level may be null on a line without
     * modifiers.
     */
    class Modifications(@SerializedName("elements") var elements: ArrayList<LineModifier>? = null)
}
