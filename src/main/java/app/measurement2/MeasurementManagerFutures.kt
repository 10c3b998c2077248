/*
 * Declares Android's ad-services measurement calls as abstract methods that return Guava
 * ListenableFutures instead of taking callbacks; a subclass does the work, and callers listen to
 * or wait on each future.
 */
package app.measurement2

import android.adservices.measurement.DeletionRequest
import android.adservices.measurement.WebSourceRegistrationRequest
import android.adservices.measurement.WebTriggerRegistrationRequest
import android.net.Uri
import android.view.InputEvent
import com.google.common.util.concurrent.ListenableFuture

/** The measurement calls, each answered by a ListenableFuture. */
abstract class MeasurementManagerFutures {
    /**
     * Resolves to the measurement API's status as an Int.
     */
    abstract fun getMeasurementApiStatus(): ListenableFuture<Int>

    /**
     * Futures typed Unit? carry no useful value; they only report completion or failure.
     */
    abstract fun registerTrigger(trigger: Uri): ListenableFuture<Unit?>

    abstract fun deleteRegistrations(deletionRequest: DeletionRequest): ListenableFuture<Unit?>

    abstract fun registerSource(attributionSource: Uri, event: InputEvent?): ListenableFuture<Unit?>

    abstract fun registerWebSource(request: WebSourceRegistrationRequest): ListenableFuture<Unit?>

    abstract fun registerWebTrigger(request: WebTriggerRegistrationRequest): ListenableFuture<Unit?>
}
