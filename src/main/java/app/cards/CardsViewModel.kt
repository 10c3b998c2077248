package app.cards

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.actions.BaseViewModel
import app.checkout3.CheckoutSession
import app.event.Event
import app.resource.Resource
import app.repository.AppRepository

/** The saved cards screen's view model; ViewModelFactory kind 1 wires its fields. */
class CardsViewModel(application: Application) : BaseViewModel(application) {
    lateinit var repository: AppRepository
    lateinit var session: CheckoutSession
    lateinit var first: MutableLiveData<Any?>
    lateinit var second: LiveData<Any?>
    lateinit var third: LiveData<Any?>
    val selection = MutableLiveData<Any?>()
    val state = MutableLiveData<Event<Resource<*>>>()
    lateinit var combined: LiveData<Any?>
}
