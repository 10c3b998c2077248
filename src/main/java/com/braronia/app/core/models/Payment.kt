package com.braronia.app.core.models

import com.google.gson.annotations.SerializedName

/** One payment attempt of an order; amounts in cents, result e.g. "Approved". */
class Payment(
    @SerializedName("result") var result: String? = null,
    @SerializedName("createdAt") var createdAt: String? = null,
    @SerializedName("last4") var last4: String? = null,
    @SerializedName("amount") var amount: Long? = null,
    @SerializedName("taxAmount") var taxAmount: Long? = null,
    @SerializedName("tipAmount") var tipAmount: Long? = null,
    @SerializedName("failureMessage") var failureMessage: String? = null,
)
