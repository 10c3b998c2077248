package com.braronia.app.core.models

import cards.CardEntity
import com.google.gson.annotations.SerializedName

/** The user's saved cards at one location, as the cards endpoint lists them. */
class LocationCards(
    @SerializedName("current") var current: Boolean = false,
    @SerializedName("locationName") var locationName: String? = null,
    @SerializedName("merchantId") var merchantId: String? = null,
    @SerializedName("merchantPubKey") var merchantPubKey: String? = null,
    @SerializedName("cards") var cards: ArrayList<CardEntity>? = null,
)
