package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.resource.Resource
import com.braronia.app.core.data.fetch.ApiResponse
import kotlinx.coroutines.CoroutineScope

/**
 * A value read from the local store and refreshed from the network (MultiActionCallback kinds 0
 * and 1, ResultForwarder, ResponseHandler kind 0 and the reload blocks): [mediator] carries it as a
 * [Resource]; the kind of value decides what the local store, the fetch and the save are.
 */
abstract class LocationViewModel(val scope: CoroutineScope) {
    /**
     * Holds null until the first emit; observers of the mediator see only values passed through
     * emit.
     */
    val mediator = MediatorLiveData<Resource<Any?>>()

    /** Sets [value] unless it is the one already held. */
    fun emit(value: Resource<Any?>) {
        // An equal value is dropped, so a source that repeats itself does not wake observers
        // again; like any LiveData setValue, this must run on the main thread.
        if (mediator.value != value) mediator.value = value
    }

    /** The value as the local store holds it. */
    abstract fun loadLocal(): LiveData<Any?>

    /** Whether [data] from the local store should be fetched again. */
    abstract fun shouldReload(data: Any?): Boolean

    /** The network call for the value. */
    abstract fun createSource(): LiveData<ApiResponse<Any?>>

    /** Saves a fetched [body] to the local store. */
    abstract suspend fun publish(body: Any?)

    /** The fetch failed. */
    open fun reset() {}
}
