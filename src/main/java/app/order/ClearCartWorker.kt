package app.order

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.actions.BaseViewModel
import app.event.Event
import app.repository.OrderRepository

/** The orders' model: [events] asks for the app review prompt after an order (checkReviewPrompt). */
class ClearCartWorker(application: Application, val repository: OrderRepository) : BaseViewModel(application) {
    val events = MutableLiveData<Event<Boolean>>()
}
