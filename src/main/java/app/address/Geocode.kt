package app.address

import app.resource.Failure
import app.resource.Result
import app.resource.Success
import com.google.android.gms.maps.model.LatLng
import location.geocodeFirst
import repository.AccountRepository

/** The position Android's Geocoder finds for [address] (null when none); a geocoder error is a failure. */
suspend fun AccountRepository.geocode(address: String): Result<LatLng?> = try {
    // No match gives Success(null), not a failure.
    Success(geocodeFirst(context, address)?.let { LatLng(it.latitude, it.longitude) })
} catch (e: Exception) {
    // The message may be null when the exception has none.
    Failure(e.localizedMessage)
}
