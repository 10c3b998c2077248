package com.braronia.app.core.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A saved delivery address of a user (table addresses); lat and lng are kept as text. */
@Entity(tableName = "addresses")
data class Address(
    @PrimaryKey @SerializedName("id") var id: String = "",
    @SerializedName("address") var address: String? = null,
    @SerializedName("line2") var line2: String? = null,
    @SerializedName("city") var city: String? = null,
    @SerializedName("state") var state: String? = null,
    @SerializedName("country") var country: String? = null,
    @SerializedName("zipCode") var zipCode: String? = null,
    @SerializedName("lat") var lat: String? = null,
    @SerializedName("lng") var lng: String? = null,
    @ColumnInfo(name = "is_default") @SerializedName("is_default") var defaultAddress: Boolean? = null,
    @ColumnInfo(name = "customer_id") @SerializedName("customer_id") var customerId: String? = null,
    @ColumnInfo(name = "user_uuid") @SerializedName("user_uuid") var userId: String? = null,
) : Serializable {
    /** For Kotlin callers written against the Java setter. */
    @JvmName("assignUserId") fun setUserId(id: String?) { userId = id }

    /** The body of the delivery estimate (ba/locations/{l}/delivery-estimate) for this address at [time]. */
    fun getEstimateBody(items: List<Any>?, time: String?) =
        models.DeliveryRequest(items = items, address = this, time = time,
            // the subtotal sent, which the quote is compared with
            amount = items?.filterIsInstance<app.models.CartItem>()?.sumOf { app.util.CurrencyUtils.toCents(it.price) * it.quantity })
}
