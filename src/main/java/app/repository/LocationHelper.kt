package app.repository

import android.content.Context
import app.resource.Failure
import app.resource.Result
import app.resource.Success
import com.google.android.gms.maps.model.LatLng
import location.geocoder

/** Finds where an address is, with Android's Geocoder (blocking). */
class LocationHelper(val context: Context) {
    /** The position found for [address] (null when none); a geocoder error is a failure. */
    fun geocode(address: String): Result<LatLng?> = try {
        // getFromLocationName blocks, so call this off the main thread. At most one result is
        // asked for.
        @Suppress("DEPRECATION")
        Success(geocoder(context).getFromLocationName(address, 1)?.firstOrNull()?.let { LatLng(it.latitude, it.longitude) })
    } catch (e: Exception) {
        // Any exception, such as an IO error without network, becomes a Failure carrying its
        // message.
        Failure(e.localizedMessage)
    }
}
