package app.ads

import android.net.Uri
import android.view.InputEvent

/** The attribution calls the measurement adapters serve. */
abstract class MeasurementManagerBase {
    abstract suspend fun getApiStatus(): Int

    /**
     * A null eventInput registers a view source; a click passes its InputEvent.
     */
    abstract suspend fun registerSource(attributionSource: Uri, eventInput: InputEvent?)

    abstract suspend fun registerTrigger(attributionTrigger: Uri)
}
