package com.braronia.app.core.models

import app.models.CartItem
import com.google.gson.annotations.SerializedName

/** A menu item as the menu lists show it; [toFullItem] gives the item the detail screen opens with. */
class Item(
    @SerializedName("uuid") var uuid: String = "",
    @SerializedName("name") var name: String? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("price") var price: Double? = null,
    @SerializedName("image") var image: Image? = null,
    @SerializedName("available") var isAvailable: Boolean = true,
    @SerializedName("outOfStock") var isOutOfStock: Boolean = false,
) {
    /** Opening hours of the item when they differ from the store's (see StockCache.isAvailableNow). */
    @SerializedName("customHours") var customHours: String? = null

    /**
     * The cart item gets availability but neither isOutOfStock nor customHours.
     */
    fun toFullItem() = CartItem(uuid = uuid, name = name, description = description, price = price, image = image,
        available = isAvailable)
}
