package app.cart

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.actions.BaseViewModel
import app.checkout3.CheckoutSession
import app.event.Event
import app.models.AddressRequest
import app.resource.Failure
import app.resource.Result
import app.resource.Success
import app.util.StringUtils
import com.braronia.app.core.models.Address
import repository.AccountRepository

/**
 * The model AddressesActivity shares with its screens: the address menu's actions (as address and
 * action), saving the form's address, and the address chosen for the order.
 */
class AddressesViewModel(app: Application) : BaseViewModel(app) {
    var repository = AccountRepository(app)
    // What the view-model factory (kind 1) sets: the session and cart it listens to, and the checkout state.
    lateinit var sessionManager: CheckoutSession
    lateinit var cartStore: CartStore
    lateinit var _checkoutState: MutableLiveData<Any?>
    lateinit var checkoutState: MutableLiveData<Any?>

    /**
     * The listeners are removed only when the factory set these fields; reading an unset field
     * would throw.
     */
    override fun onCleared() {
        super.onCleared()
        if (::sessionManager.isInitialized) sessionManager.removeListener(this)
        if (::cartStore.isInitialized) cartStore.removeListener(this)
    }
    val addressUpdates = MutableLiveData<Event<Pair<Address?, String>>>()
    val listResult = MutableLiveData<Event<Result<Address?>>>()
    val orderResult = MutableLiveData<Event<Address?>>()

    /** What the address menu sends: [action] (action_setDefault, action_delete, action_edit) on [address]. */
    fun send(action: String, address: Address?) {
        // Setting value directly needs the main thread.
        addressUpdates.value = Event(Pair(address, action))
    }

    /** [address] is the one the order goes to. */
    fun selectAddress(address: Address?, saved: Boolean) {
        // saved is not read; every address chosen is posted.
        orderResult.value = Event(address)
    }

    /** The delivery estimate of the form's address at checkout: the order takes its time. */
    fun updateAddress(estimate: AddressRequest?, saved: Boolean) {
        // This goes through the session singleton, not sessionManager, so it works before the
        // factory sets it.
        CheckoutSession.getInstance(context).setScheduledTime(estimate)
    }

    /** The form's address: an edited one (it has its id) by PUT customers/addresses/{id}, a new one by POST. */
    suspend fun saveAddress(address: Address) {
        // An empty id goes to repository.updateAddress. Any other id is sent with its id, and the
        // addresses are synced only after a successful response. Setting value needs the main
        // thread.
        listResult.value = Event(if (address.id.isEmpty()) repository.updateAddress(address) else try {
            val response = repository.executeWithRetry(repository.apiService.updateAddress(address.id, address), logoutOnUnauthorized = true)
            if (response.isSuccessful) {
                repository.syncAddresses()
                Success(response.body())
            } else {
                Failure(StringUtils.parseError(response.errorBody()))
            }
        } catch (e: Exception) {
            // An exception becomes a Failure with its message, which may be null.
            Failure(e.localizedMessage)
        })
    }

    /** The toolbar's title (AddressesActivity shows it) and the messages it shows. */
    val title = MutableLiveData<Event<String>>()
    val events = MutableLiveData<Event<String>>()
}
