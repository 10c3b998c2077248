package location

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.actions.BaseViewModel
import app.event.Event
import app.resource.Failure
import app.resource.Result
import app.resource.Success
import app.util.AppUtils
import com.braronia.app.core.models.Address
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.launch
import repository.AccountRepository

/** The map screen that confirms an address (ValidateAddressFragment): geocoding, marker, saving. */
class LocationViewModel(app: Application, val repository: AccountRepository) : BaseViewModel(app) {
    /** The map marker; [update] publishes position and icon together. */
    class Marker {
        var position: LatLng? = null
        var icon: Int = 0
        val live = MutableLiveData<Marker>()
        /**
         * setValue must run on the main thread. It publishes this same object, so observers read
         * the fields as they stand.
         */
        fun update() = live.setValue(this)
    }

    val marker = Marker()
    var address: Address? = null
    val resultEvent = MutableLiveData<Event<Result<Address?>>>()
    val confirmAddressEvent = MutableLiveData<Event<Address>>()

    /** Shows [address] on the map (the marker moves to it); [animate] is for the camera. */
    fun showAddress(address: Address, animate: Boolean) {
        this.address = address
        // A missing or unparsable coordinate leaves the marker where it was, though [address] is
        // still replaced.
        val lat = address.lat?.toDoubleOrNull()
        val lng = address.lng?.toDoubleOrNull()
        if (lat != null && lng != null) {
            marker.position = LatLng(lat, lng)
            marker.update()
        }
    }

    /** Geocodes [address]; a corrected one is offered for confirmation, the same one is saved when [save]. */
    fun validate(address: Address, save: Boolean) {
        this.address = address
        // The address is stored before the launch because validateAddressWork reads it from the
        // model.
        viewModelScope.launch { validateAddressCoroutine(address, this@LocationViewModel, save) }
    }

    /**
     * Saved as the default address, as x3.AddressViewModel.setDefaultAddress saves one: POST customers/addresses
     * for a signed-in user; a guest's is handed back and kept on the device without a user id. The saved
     * address is the result.
     */
    suspend fun saveAddress(address: Address) {
        // This changes the caller's object.
        address.defaultAddress = true
        val result = repository.setDefaultAddress(address)
        // The address is kept locally only on success. The server's copy is preferred, and a null
        // one falls back to the sent address.
        if (result is Success) repository.saveAddress(result.data ?: address)
        // The result is published on failure too, so the screen always hears back.
        resultEvent.value = Event(result)
    }

    suspend fun saveAddress(address: Address, query: Boolean) = saveAddressCoroutine(address, this, query)
}

/**
 * Geocodes the model's address; the result is the address as the geocoder found it: its street
 * (number and street), city, state and zip where it names them, and its coordinates.
 */
internal suspend fun validateAddressWork(viewModel: LocationViewModel): Result<Address?> = try {
    val address = viewModel.address
    val found = address?.let { geocodeFirst(viewModel.context, AppUtils.formatFullAddress(it)) }
    // A missing address, or a place the geocoder cannot find, is a success with no address, not a
    // failure.
    if (address == null || found == null) Success(null)
    else Success(address.copy(
        address = found.thoroughfare?.let { listOfNotNull(found.subThoroughfare, it).joinToString(" ") } ?: address.address,
        city = found.locality ?: address.city, state = found.adminArea ?: address.state,
        zipCode = found.postalCode ?: address.zipCode,
        lat = found.latitude.toString(), lng = found.longitude.toString()))
} catch (e: Exception) {
    // Any exception, including the geocoder's IOException, becomes a Failure carrying its message.
    Failure(e.localizedMessage)
}
