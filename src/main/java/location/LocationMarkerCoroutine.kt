/*
 * Reads the current location from the view model's repository and moves the shared marker there,
 * with the map-marker icon. A missing location or a missing coordinate makes it return without
 * touching the marker.
 */
package location

import com.braronia.app.core.models.Location
import com.google.android.gms.maps.model.LatLng
import com.braronia.app.R

/**
 * Moves the map marker to the current location, unless a coordinate is missing or zero.
 */
public suspend fun locationMarkerCoroutine(viewModel: LocationViewModel) {
    val loc: Location? = viewModel.repository.getCurrentLocation()

    if (loc == null) {
        return
    } else {
        val lat = loc!!.lat
        if (lat == null) {
            return
        } else {
            val result1: Double = lat.toDouble()
            val lng: Double? = loc!!.lng
            if (lng == null) {
                return
            } else {
                val result3: Double = lng.toDouble()
                // A coordinate of exactly 0.0 counts as unset, so lat 40.7 with lng 0.0 leaves the
                // marker where it was.
                if (result1 != 0.0 && result3 != 0.0) {
                    viewModel.marker.position = LatLng(result1, result3)
                    viewModel.marker.icon = R.drawable.ic_map_marker
                    // Called last, after both the position and the icon are assigned.
                    viewModel.marker.update()
                }
            }
        }
    }
}
