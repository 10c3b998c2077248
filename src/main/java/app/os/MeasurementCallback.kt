/*
 * Turns the platform's callback into a coroutine resume.
 */
package app.os

import android.os.OutcomeReceiver
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Resumes the continuation, once, with the platform call's result or error. */
class MeasurementCallback<R, E : Throwable>(private val continuation: Continuation<R>) :
    OutcomeReceiver<R, E> {
    /**
     * The flag lets only the first onResult or onError resume the continuation, because a second
     * resume would throw.
     */
    private val done = AtomicBoolean(false)

    override fun onResult(result: R) {
        if (done.compareAndSet(false, true)) continuation.resume(result)
    }

    override fun onError(error: E) {
        if (done.compareAndSet(false, true)) continuation.resumeWithException(error)
    }
}
