package com.braronia.app.core.models

import com.google.gson.annotations.SerializedName

/** A location's fraud checks, stored as JSON in locations.merchantFraudTools. */
class FraudTools(
    @SerializedName("enabled") var enabled: Boolean? = null,
    @SerializedName("minAmount") var minAmount: Long? = null,
)
