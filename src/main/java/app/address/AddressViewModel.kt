/*
 * Holds the address screen's state as one-shot events in live-data streams, which the extension
 * functions for validating, geocoding, estimating and saving addresses fill. The view model
 * registers with the checkout session when created and unregisters when cleared. A new ordering
 * time from the session reruns an estimate that failed on delivery time.
 */
package app.address

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.actions.BaseViewModel
import app.checkout3.CheckoutSession
import app.resource.Resource
import app.event.Event
import app.form.AddressFormState
import repository.AccountRepository

class AddressViewModel(
	app: Application,
	val repository: AccountRepository
) : BaseViewModel(app) {
	val validationState = MutableLiveData<Event<AddressFormState>>()
	/**
	 * Each ...LiveData property refers to the same object as the field above it, so a value set
	 * through either one is seen through both.
	 */
	val validationStateLiveData: MutableLiveData<Event<AddressFormState>> = validationState
	val geocodeState = MutableLiveData<Event<Resource<*>>>()
	val geocodeStateLiveData: MutableLiveData<Event<Resource<*>>> = geocodeState
	val estimateState = MutableLiveData<Event<Resource<*>>>()
	val estimateStateLiveData: MutableLiveData<Event<Resource<*>>> = estimateState
	val saveState = MutableLiveData<Event<Resource<*>>>()
	val saveStateLiveData: MutableLiveData<Event<Resource<*>>> = saveState

	// The session tells it of a new ordering time (onOpeningTextChanged below).
	init {
		CheckoutSession.getInstance(app).addListener(this)
	}

	override fun onCleared() {
		super.onCleared()
		// Unregistering keeps the session from calling back into a view model that has been
		// cleared.
		CheckoutSession.getInstance(context).removeListener(this)
	}

	override fun onOpeningTextChanged(
		first: String?,
		second: String?,
		third: String
	) {
		// The three arguments are ignored; the retry works only from the last estimate result.
		observeResult()
	}
}
