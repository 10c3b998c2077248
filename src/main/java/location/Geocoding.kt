/*
 * Keeps one Geocoder for the application context and builds a new one if that context changes.
 * Wraps a single name lookup as a suspending call that picks the Geocoder API by Android version.
 */
package location

import android.content.Context
import android.location.Geocoder
import android.os.Build
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

private var shared: Geocoder? = null
private var sharedContext: Context? = null

/** The app's one Geocoder (Android's, for the application's locale). */
@Synchronized
fun geocoder(context: Context): Geocoder {
    val app = context.applicationContext
    // Compared by identity, so calls from different activities of the same app reuse the cached
    // instance.
    if (sharedContext !== app) {
        shared = Geocoder(app)
        sharedContext = app
    }
    return shared!!
}

/** The first place Android's Geocoder finds for [name], or null when it finds none. */
suspend fun geocodeFirst(context: Context, name: String): android.location.Address? =
    if (Build.VERSION.SDK_INT < 33) {
        // Below API 33 the synchronous lookup runs on the caller's thread.
        @Suppress("DEPRECATION")
        geocoder(context).getFromLocationName(name, 1)?.firstOrNull()
    } else suspendCancellableCoroutine { continuation ->
        geocoder(context).getFromLocationName(name, 1, object : Geocoder.GeocodeListener {
            override fun onGeocode(addresses: MutableList<android.location.Address>) = continuation.resume(addresses.firstOrNull())
            // A geocoder error resumes with an IOException, which validateAddressWork catches and
            // turns into a Failure.
            override fun onError(errorMessage: String?) = continuation.resumeWithException(IOException(errorMessage))
        })
    }
