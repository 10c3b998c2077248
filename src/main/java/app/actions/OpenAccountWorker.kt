package app.actions

import app.event.Event
import kotlinx.coroutines.CoroutineScope

/** Asks for the account page (OpenAccountAction): posts the main model's account request. */
class OpenAccountWorker(private val owner: Owner) {
    /**
     * Wrapped in an Event so the request is handled once; postValue works from any thread.
     */
    fun invoke(scope: CoroutineScope) = owner.accountRequest.postValue(Event(true))
}
