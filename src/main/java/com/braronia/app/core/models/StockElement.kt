package com.braronia.app.core.models

import com.google.gson.annotations.SerializedName

/** How many of one item a location has left. */
class StockElement(
    @SerializedName("uuid") var uuid: String? = null,
    @SerializedName("stock") var stock: Long? = null,
)

/** The stock of every tracked item at a location. */
class StockData(@SerializedName("stock") var stock: ArrayList<StockElement>? = null)
