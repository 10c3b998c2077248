package app.actions

import app.checkout4.logoutUser
import app.event.Event
import kotlinx.coroutines.CoroutineScope

/** The model the repository jobs post their flags to. */
typealias ActionController = AddressRouter

/** Posts the third flag event, as SetFlagThreeJob does (postValue: the jobs run off the main thread). */
fun AddressRouter.setFlagThreeJob() = flagThreeEvent.postValue(Event(true))

/** Posts the fourth flag event, as SetFlagFourJob does. */
fun AddressRouter.setFlagFourJob() = flagFourEvent.postValue(Event(true))

/** Posts the fifth flag event, as SetFlagFiveJob does. */
fun AddressRouter.setFlagFiveJob() = flagFiveEvent.postValue(Event(true))

/** Empties the local cart (ClearCartAction). */
class ClearCartWorker(private val owner: Owner) {
    // This does not suspend: the cart is cleared at once on the caller's thread. scope is unused.
    fun invoke(scope: CoroutineScope) = owner.cartStore.clear()
}

/** Logs the user out and resets the checkout session (LogoutAction). */
class LogoutWorker(private val owner: Owner) {
    /**
     * This suspends until logout and the session reset finish; scope is unused.
     */
    suspend fun invoke(scope: CoroutineScope) = owner.logoutUser()
}

/** The delete model's logout job (DisableFragmentAction): LogoutLauncher, run on the IO dispatcher. */
typealias RepositoryJobThree = app.user.account.LogoutLauncher
