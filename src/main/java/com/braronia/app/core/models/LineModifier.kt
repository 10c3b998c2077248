package com.braronia.app.core.models

import com.google.gson.annotations.SerializedName

/** A modifier of an order line or of a menu modifier group; price in cents. */
class LineModifier(
    @SerializedName("uuid") var uuid: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("price") var price: Long? = null,
    @SerializedName("groupId") var groupId: String? = null,
)
