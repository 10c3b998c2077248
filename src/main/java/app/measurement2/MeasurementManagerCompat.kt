/*
 * Exposes a future-based measurement API on top of an adapter: each implemented call builds its
 * own CoroutineScope on Dispatchers.Default, runs the matching adapter method inside async, and
 * hands the Deferred back through asListenableFuture. Calls share no state beyond the adapter
 * itself, so they can be made in any order.
 */
package app.measurement2

import android.net.Uri
import android.view.InputEvent
import android.adservices.measurement.DeletionRequest
import android.adservices.measurement.WebSourceRegistrationRequest
import android.adservices.measurement.WebTriggerRegistrationRequest
import app.measurement.MeasurementManagerAdapter
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.guava.asListenableFuture

class MeasurementManagerCompat(
  val measurementManager: MeasurementManagerAdapter,
) : MeasurementManagerFutures() {
  /**
   * The future completes with the adapter's status value or fails with whatever the adapter
   * throws, and cancelling the future cancels the underlying Deferred.
   */
  override fun getMeasurementApiStatus(): ListenableFuture<Int> {
    val scope = CoroutineScope(Dispatchers.Default)
    val deferred =
      scope.async {
        measurementManager.getApiStatus()
      }
    return deferred.asListenableFuture()
  }

  override fun registerTrigger(trigger: Uri): ListenableFuture<Unit?> {
    val scope = CoroutineScope(Dispatchers.Default)
    val deferred =
      scope.async {
        measurementManager.registerTrigger(trigger)
      }
    return deferred.asListenableFuture()
  }

  override fun deleteRegistrations(deletionRequest: DeletionRequest): ListenableFuture<Unit?> {
    TODO("Not yet implemented")
  }

  /**
   * The input event is passed through to the adapter as given, including null.
   */
  override fun registerSource(
    attributionSource: Uri,
    event: InputEvent?,
  ): ListenableFuture<Unit?> {
    val scope = CoroutineScope(Dispatchers.Default)
    val deferred =
      scope.async {
        measurementManager.registerSource(attributionSource, event)
      }
    return deferred.asListenableFuture()
  }

  override fun registerWebSource(request: WebSourceRegistrationRequest): ListenableFuture<Unit?> {
    TODO("Not yet implemented")
  }

  override fun registerWebTrigger(request: WebTriggerRegistrationRequest): ListenableFuture<Unit?> {
    TODO("Not yet implemented")
  }
}
