package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** After a fetch is saved: the local store is read anew, its values forwarded as loaded. */
class SuccessReloadBlock(val owner: LocationViewModel, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The store is read again instead of using the fetched body, so what is shown is what was
        // saved; 2 goes to the forwarder on this path.
        owner.mediator.addSource(owner.loadLocal(), FunctionObserver(0, ResultForwarder(owner, 2)))
    }
}

/** After an empty answer: the local store is read anew, its values forwarded as loaded. */
class EmptyReloadBlock(val owner: LocationViewModel, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The same as after a save, with 3 in place of 2.
        owner.mediator.addSource(owner.loadLocal(), FunctionObserver(0, ResultForwarder(owner, 3)))
    }
}
