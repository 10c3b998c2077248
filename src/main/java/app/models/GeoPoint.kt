package app.models

import com.google.gson.annotations.SerializedName

/** A point of a delivery area: its center or a corner of its path. */
data class GeoPoint(
    @SerializedName("lat") val lat: Double? = null,
    @SerializedName("lng") val lng: Double? = null,
)
