/*
 * Filters delivery areas down to those that contain an address's coordinates. An area with a
 * non-empty path is tested as a polygon by ray casting; any other area is tested as a circle by
 * its distance from the centre. There is one lazily built, shared instance.
 */
package app.data.points

import android.content.Context
import app.models.DeliveryArea
import com.braronia.app.core.models.Address

/** Tells which delivery areas (circles or polygons) contain an address. */
class AreaGeometry private constructor() {

    fun getDeliveryAreas(areas: List<DeliveryArea>?, address: Address): ArrayList<DeliveryArea> {
        // Missing or unparsable coordinates match no area, so the result is an empty list.
        val lat = address.lat?.toDoubleOrNull() ?: return ArrayList()
        val lng = address.lng?.toDoubleOrNull() ?: return ArrayList()
        return ArrayList(areas.orEmpty().filter { contains(it, lat, lng) })
    }

    private fun contains(area: DeliveryArea, lat: Double, lng: Double): Boolean {
        val path = area.getPath()
        if (!path.isNullOrEmpty()) {
            // ray casting over the polygon's edges
            var inside = false
            // j trails i and starts at the last vertex, so the first edge tested is the one that
            // closes the polygon.
            var j = path.size - 1
            for (i in path.indices) {
                // A vertex with a missing coordinate is treated as 0.0.
                val yi = path[i].lat ?: 0.0; val xi = path[i].lng ?: 0.0
                val yj = path[j].lat ?: 0.0; val xj = path[j].lng ?: 0.0
                // The straddle test also rules out yj == yi, so the division is never by zero.
                // Example: for the square (0,0),(0,2),(2,2),(2,0) and the point (1,1), only the
                // edge crossing at lng 2 lies east of the point, which gives one toggle, so the
                // point is inside.
                if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) inside = !inside
                j = i
            }
            return inside
        }
        val center = area.getCenter() ?: return false
        val radius = area.getRadius() ?: return false
        val result = FloatArray(1)
        // distanceBetween writes the distance in metres into result[0]; a point exactly on the
        // circle counts as inside.
        android.location.Location.distanceBetween(center.lat ?: 0.0, center.lng ?: 0.0, lat, lng, result)
        return result[0] <= radius
    }

    companion object {
        @Volatile private var instance: AreaGeometry? = null

        @JvmStatic
        fun getInstance(context: Context?): AreaGeometry =
            instance ?: synchronized(this) { instance ?: AreaGeometry().also { instance = it } }
    }
}
