package com.braronia.app.core.models

import androidx.room.ColumnInfo
import androidx.room.Ignore
import androidx.room.PrimaryKey
import app.models.ServiceConfig
import com.google.gson.annotations.SerializedName

/** A store location of the merchant as the server sends it, with its menus; [Location] is the stored row. */
open class ApiLocation {
    /**
     * Location extends this class, so these annotations define the columns of the locations table.
     */
    @PrimaryKey @SerializedName("uuid") var uuid: String = ""
    /**
     * The JSON key is merchantId, but the column is merchant_uuid.
     */
    @ColumnInfo(name = "merchant_uuid") @SerializedName("merchantId") var merchantId: String? = null
    @SerializedName("merchantPubKey") var merchantPubKey: String? = null
    @SerializedName("name") var name: String? = null
    @SerializedName("description") var description: String? = null
    @SerializedName("link") var link: String? = null
    @SerializedName("apiLink") var apiLink: String? = null
    @SerializedName("contactEmail") var contactEmail: String? = null
    @SerializedName("address") var address: String? = null
    @SerializedName("phone") var phone: String? = null
    @SerializedName("lat") var lat: Double? = null
    @SerializedName("lng") var lng: Double? = null
    @ColumnInfo(name = "is_enabled") @SerializedName("enabled") var enabled: Boolean? = null
    /**
     * This is an object held in a single column, stored as JSON per FraudTools.
     */
    @ColumnInfo(name = "merchantFraudTools") @SerializedName("merchantFraudTools") var fraudTools: FraudTools? = null
    @SerializedName("onDemandDeliveriesEnabled") var onDemandDeliveriesEnabled: Boolean? = null
    @SerializedName("onDemandDeliveriesLabel") var onDemandDeliveriesLabel: String? = null
    @ColumnInfo(name = "timezone") @SerializedName("timezone") var timeZone: String? = null
    /** The tax on an order, in percent (kept in memory by the cart, not stored). */
    @Ignore @SerializedName("taxRate") var taxRate: Double? = null
    @Ignore @SerializedName("menus") var menus: ArrayList<ServiceConfig>? = null

    /** With the merchant's fraud checks on, a new card needs its billing address. */
    fun billingAddressRequired() = fraudTools?.enabled == true
}
