package com.braronia.app.core.models

import com.google.gson.annotations.SerializedName

/** A discount applied to an order: a fixed [amount] (cents) or a [percentage] of the order. */
class Discount(
    @SerializedName("name") var name: String? = null,
    @SerializedName("amount") var amount: Long? = null,
    @SerializedName("percentage") var percentage: String? = null,
)
