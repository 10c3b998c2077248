package com.braronia.app.core.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/** A store location of the merchant (table locations); current marks the one the user picked. */
@Entity(tableName = "locations")
class Location(
    var current: Boolean = false,
    @PrimaryKey @SerializedName("uuid") var uuid: String = "",
    @ColumnInfo(name = "merchant_uuid") @SerializedName("merchant_uuid") var merchantId: String? = null,
    @SerializedName("merchantPubKey") var merchantPubKey: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("link") var link: String? = null,
    @SerializedName("apiLink") var apiLink: String? = null,
    @SerializedName("contactEmail") var contactEmail: String? = null,
    @SerializedName("address") var address: String? = null,
    @SerializedName("phone") var phone: String? = null,
    @SerializedName("lat") var lat: Double? = null,
    @SerializedName("lng") var lng: Double? = null,
    @ColumnInfo(name = "is_enabled") @SerializedName("is_enabled") var enabled: Boolean? = null,
    @ColumnInfo(name = "merchantFraudTools") @SerializedName("merchantFraudTools") var fraudTools: FraudTools? = null,
    @SerializedName("onDemandDeliveriesEnabled") var onDemandDeliveriesEnabled: Boolean? = null,
    @SerializedName("onDemandDeliveriesLabel") var onDemandDeliveriesLabel: String? = null,
    @ColumnInfo(name = "timezone") @SerializedName("timezone") var timeZone: String? = null,
)
