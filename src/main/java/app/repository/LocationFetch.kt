/*
 * Sorts the enabled locations by distance from a fixed position, with the nearest first.
 */
package app.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.resource.Resource
import com.braronia.app.core.models.Location
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope

/** The enabled locations, the nearest to [latLng] first (as stored when there is no position). */
class LocationFetch(scope: CoroutineScope, repository: AppRepository, latLng: LatLng?, continuation: Any?) {
    /**
     * sortedBy is stable, so locations at equal distance keep their stored order.
     */
    val result: LiveData<Resource<List<Location>>> = repository.observeEnabledLocations().map { locations ->
        Resource.success(if (latLng == null) locations else locations.sortedBy { distance(latLng, it) })
    }

    private fun distance(from: LatLng, to: Location): Float {
        val out = FloatArray(1)
        // The distance is in metres. A missing latitude or longitude is read as 0.0, so that
        // location is measured as if it sat at 0,0.
        android.location.Location.distanceBetween(from.latitude, from.longitude, to.lat?.toDouble() ?: 0.0, to.lng?.toDouble() ?: 0.0, out)
        return out[0]
    }
}
