package com.braronia.app.core.models

import com.google.gson.annotations.SerializedName

/** A menu's display settings (currency, pictures); menuId is set to the menu they were asked for. */
class StoreSettings(
    @SerializedName("uuid") var uuid: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("currency") var currency: String? = null,
    @SerializedName("currencySymbol") var currencySymbol: String? = null,
    @SerializedName("imageUrl") var imageUrl: String? = null,
    @SerializedName("showImages") var showImages: Boolean? = null,
) {
    /**
     * Declared outside the constructor and set after parsing to the menu that the settings were
     * asked for.
     */
    var menuId: String? = null
}
