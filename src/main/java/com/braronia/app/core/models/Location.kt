package com.braronia.app.core.models

import androidx.room.Entity
import androidx.room.Ignore

/** A stored store location (table locations); current marks the one the user picked. */
@Entity(tableName = "locations")
class Location : ApiLocation() {
    /**
     * This column is stored. New rows from fromApiLocation start with it false, so the picked
     * location has to be marked afterwards.
     */
    var current: Boolean = false
    /** Miles from the user, worked out on the device; not stored. */
    @Ignore var distance: Double? = null

    companion object {
        /** The row for a location from the server, not current; its menus are stored apart. */
        @JvmStatic
        fun fromApiLocation(api: ApiLocation) = Location().also {
            // Every stored field of ApiLocation is copied here. A column added there must be added
            // here too, or the row keeps the default.
            it.uuid = api.uuid; it.merchantId = api.merchantId; it.merchantPubKey = api.merchantPubKey
            it.name = api.name; it.description = api.description; it.link = api.link; it.apiLink = api.apiLink
            it.contactEmail = api.contactEmail; it.address = api.address; it.phone = api.phone
            it.lat = api.lat; it.lng = api.lng; it.enabled = api.enabled; it.fraudTools = api.fraudTools
            it.onDemandDeliveriesEnabled = api.onDemandDeliveriesEnabled
            it.onDemandDeliveriesLabel = api.onDemandDeliveriesLabel; it.timeZone = api.timeZone
        }
    }
}
