package x3

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.actions.BaseViewModel
import app.checkout3.AddressActionResult
import app.checkout3.CheckoutSession
import app.checkout3.SuccessResult
import app.event.Event
import app.models.AddressRequest
import app.resource.Failure
import app.resource.Resource
import app.resource.Result
import app.resource.Success
import com.braronia.app.R
import com.braronia.app.core.models.Address
import kotlinx.coroutines.launch
import repository.AccountRepository

/** The saved addresses (list, default, delete) and the checkout choice among them. */
class AddressViewModel(app: Application, val repository: AccountRepository) : BaseViewModel(app) {
    /**
     * Starts with a value, so the list loads once observed; setting Unit again runs a new fetch.
     */
    private val reload = MutableLiveData(Unit)

    /** GET customers/addresses; the repository caches the answer in the database. */
    val locationLive: LiveData<Resource<List<Address>>> = reload.switchMap {
        // Each reload makes a new block; switchMap stops following the one before it.
        liveData {
            emit(Resource.loading())
            val result = repository.syncAddresses()
            // A success without data shows as an empty list; a result that is neither Success nor
            // Failure gives an error with a null message.
            emit(if (result is Success) Resource.success(result.data ?: emptyList()) else Resource.error((result as? Failure)?.message))
        }
    }
    val events = MutableLiveData<Event<Result<Address?>>>()
    val state = MutableLiveData<Event<Resource<AddressActionResult>>>()

    /** POST customers/addresses with the address marked default; a guest's is kept on the device only. */
    fun setDefaultAddress(address: Address) {
        viewModelScope.launch {
            // The flag is set on the caller's object itself, before the request is made.
            address.defaultAddress = true
            val result = repository.setDefaultAddress(address)
            // The server's copy is saved when it sends one, else the local one; on failure nothing
            // is saved, but the list still reloads.
            if (result is Success) repository.saveAddress(result.data ?: address)
            reload.value = Unit
        }
    }

    /** DELETE customers/addresses/{id}; the deleted address comes back on success. */
    suspend fun deleteAddress(address: Address) {
        // An exception from the call or its retry ends as a Failure, so events gets a value on
        // every path.
        val result: Result<Address?> = try {
            val response = repository.executeWithRetry(repository.apiService.deleteAddress(address.id), logoutOnUnauthorized = true)
            if (response.isSuccessful) Success(address) else Failure(response.message())
        } catch (e: Exception) {
            Failure(e.localizedMessage)
        }
        // Setting a LiveData value must happen on the main thread, so the caller's coroutine has
        // to run there.
        events.value = Event(result)
        reload.value = Unit
    }

    /** The delivery estimate of the current location for [address]; only a SuccessResult is a success. */
    suspend fun selectCheckoutAddress(address: Address) {
        state.value = Event(Resource.loading())
        // Without a current location no request is sent and a generic error is shown.
        val uuid = repository.getCurrentLocation()?.uuid
            ?: return run { state.value = Event(Resource.error(context.getString(R.string.error_generic))) }
        // The cart's lines, subtotal and the chosen time go with it: the zone's minimum amount is checked against them.
        val session = CheckoutSession.getInstance(context)
        val body = address.getEstimateBody(session.cartStore.getCartItems(), session.scheduledTimeText)
        val result = repository.checkDeliveryZone(uuid, body, session.hasOpeningHours(), "")
            .apply { this.address = address }
        // Any other result travels as the error's data, so the screen can still read it.
        state.value = Event(if (result is SuccessResult) Resource.success(result) else Resource.error(null, result))
    }

    /** The user takes the new delivery time: the address is used with it. */
    fun changeDeliveryTime(request: AddressRequest?, address: Address?) {
        // A null request is ignored: state keeps its last event.
        if (request == null) return
        state.value = Event(Resource.success(SuccessResult(request).apply { this.address = address }))
    }
}
