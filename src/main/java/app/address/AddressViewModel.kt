package app.address

import android.app.Application
import androidx.lifecycle.W_2
import app.actions.BaseViewModel
import app.resource.Resource
import app.event.Event
import app.form.AddressFormError
import app.repository.AccountRepository

class AddressViewModel(
	app: Application,
	val repository: AccountRepository
) : BaseViewModel(app) {
	/**
	 * Each state has a second property pointing to the same object, so events sent through either
	 * one reach both.
	 */
	val validationState = W_2<Event<AddressFormError>>()
	val validationStateLiveData: W_2<Event<AddressFormError>> = validationState
	val geocodeState = W_2<Event<Resource>>()
	val geocodeStateLiveData: W_2<Event<Resource>> = geocodeState
	val estimateState = W_2<Event<Resource>>()
	val estimateStateLiveData: W_2<Event<Resource>> = estimateState
	val saveState = W_2<Event<Resource>>()
	val saveStateLiveData: W_2<Event<Resource>> = saveState

	/**
	 * All three retry arguments are ignored; a retry only estimates the last result again.
	 */
	override fun onRetry(
		first: String,
		second: String,
		third: String
	) {
		observeResult()
	}
}
