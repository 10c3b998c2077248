/*
 * Wraps the platform attribution measurement service in suspending calls. Each override starts one
 * service call with a MeasurementExecutor and a MeasurementCallback built around the suspended
 * continuation, then waits until that callback resumes it. The three unsupported methods never
 * touch the service: they call a MeasurementUnsupported hook and then throw inside the suspension
 * block. All calls share the one service handle fetched at construction.
 */
package app.measurement

import android.adservices.measurement.DeletionRequest
import android.adservices.measurement.MeasurementManager
import android.adservices.measurement.SourceRegistrationRequest
import android.adservices.measurement.WebSourceParams
import android.content.Context
import android.net.Uri
import android.view.InputEvent
import app.ads.MeasurementManagerBase
import app.compat.MeasurementUnsupported
import app.executor.MeasurementExecutor
import app.os.MeasurementCallback
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Adapts [MeasurementManager] to [MeasurementManagerBase].
 */
class MeasurementManagerAdapter(context: Context) : MeasurementManagerBase() {

    /**
     * Looked up once when the adapter is built and reused by every call below.
     */
    private val manager = context.getSystemService(MeasurementManager::class.java)

    /**
     * Returns whatever Int the callback resumes the continuation with.
     */
    override suspend fun getApiStatus(): Int = suspendCancellableCoroutine { cont ->
        manager.getMeasurementApiStatus(MeasurementExecutor(5), MeasurementCallback(cont))
    }

    override suspend fun registerSource(attributionSource: Uri, eventInput: InputEvent?) {
        // The resumed value is discarded, so the caller only waits for the callback to complete.
        suspendCancellableCoroutine<Any> { cont ->
            manager.registerSource(
                attributionSource,
                eventInput,
                MeasurementExecutor(2),
                MeasurementCallback(cont)
            )
        }
    }

    override suspend fun registerTrigger(attributionTrigger: Uri) {
        suspendCancellableCoroutine<Any> { cont ->
            manager.registerTrigger(
                attributionTrigger,
                MeasurementExecutor(6),
                MeasurementCallback(cont)
            )
        }
    }

    /**
     * The request argument is ignored; the exception thrown in the block leaves
     * suspendCancellableCoroutine at once, so the caller receives a NullPointerException after the
     * hook runs.
     */
    suspend fun unsupportedRequest(request: SourceRegistrationRequest) {
        suspendCancellableCoroutine<Any> {
            MeasurementUnsupported.request()
            throw NullPointerException()
        }
    }

    suspend fun unsupportedWebSource(request: WebSourceParams) {
        suspendCancellableCoroutine<Any> {
            MeasurementUnsupported.webSource()
            throw NullPointerException()
        }
    }

    suspend fun unsupportedDeletion(request: DeletionRequest) {
        suspendCancellableCoroutine<Any> {
            MeasurementUnsupported.deletion()
            throw NullPointerException()
        }
    }

}
