package app.address.sync

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.actions.BaseViewModel
import app.checkout3.CheckoutSession
import app.repository.CheckoutRepository
import app.resource.Resource
import com.braronia.app.core.models.User
import kotlinx.coroutines.launch

/** The first checkout step's model (factory kind 13). */
class CheckoutViewModel(application: Application, val repository: CheckoutRepository) : BaseViewModel(application) {
    val session: CheckoutSession = CheckoutSession.getInstance(application)

    /** Whether delivery applies, and the address the order goes to (step one's address card). */
    val phoneUpdate = MutableLiveData<Resource<Pair<Boolean, Any?>>>()
    val phoneUpdateView: LiveData<Resource<Pair<Boolean, Any?>>> get() = phoneUpdate

    /** Whether a signed-in user orders: the address card then opens the saved addresses, not the form. */
    var isProcessing = false

    init {
        session.addListener(this)
    }

    override fun onCleared() {
        super.onCleared()
        session.removeListener(this)
    }

    /** The session's delivery address changed (picked in AddressesActivity): the card shows it. */
    override fun onDeliveryChanged(pair: Pair<*, *>) {
        phoneUpdate.postValue(Resource.success(Pair(pair.first as Boolean, pair.second)))
    }

    /** Loads the address card: the chosen address, else the saved default one. */
    fun refreshAll() {
        viewModelScope.launch { AddressSyncCoroutine(this@CheckoutViewModel).run(this) }
    }

    /** The address card's current state. */
    fun fetchStatus(): Resource<Pair<Boolean, Any?>>? = phoneUpdate.value

    /** The user the order is for: the signed-in one, else the session's guest. */
    suspend fun ensurePhoneNumber(): User? = if (repository.isUserLoggedIn()) repository.getCurrentUser() else session.user
}
