package app.account2

import android.app.Application
import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.actions.BaseViewModel
import app.checkout3.CheckoutSession
import app.data.DataHub
import app.repository.AccountRepository
import app.event.Event
import app.util.StringUtils
import app.phone.PhoneStatus
import kotlinx.coroutines.launch

/**
 * Registers itself with the session and the data hub on creation and unregisters in onCleared, so
 * each instance is listed at most once.
 */
class VerifyViewModel(app: Application, val repository: AccountRepository) : BaseViewModel(app) {
    private val userSession: CheckoutSession = CheckoutSession.getInstance(app)
    val dataHub: DataHub = DataHub.getInstance(app)
    private val _first = MutableLiveData<String>()
    val first = _first
    private val _second = MutableLiveData<String>()
    val second = _second
    private val _verifyState = MutableLiveData<Event<PhoneStatus>>()
    val verifyState = _verifyState
    private val _third = MutableLiveData<String>()
    val third = _third
    private val _fourth = MutableLiveData<String?>()
    val fourth = _fourth
    private val _fifth = MutableLiveData<String?>()
    val fifth = _fifth
    val status: LiveData<AccountSnapshot>

    var inputContact: String? = null;
    var verifiedContact: String? = null

    init {
        userSession.addListener(this)
        // The contains check keeps a second registration from adding a duplicate entry to the
        // shared listener list.
        if (!dataHub.listeners.contains(this))
            dataHub.listeners.add(this)
        status = repository.observeActiveUser().switchMap(
            MultiActionCallback(
                5,
                app,
                this
            )
        )
        viewModelScope.launch {
            LoadSettingsLauncher (this@VerifyViewModel).invoke()
        }
    }

    override fun onCleared() {
        super.onCleared()
        userSession.removeListener(this)
        if (dataHub.listeners.contains(this))
            dataHub.listeners.remove(this)
    }

    override fun onEvent(pair: Pair<*, *>) { }

    companion object {
        fun updateVerifyState(viewModel: VerifyViewModel) {
            // Verified only when a non-blank contact was saved and the current input still equals
            // it; any edit after saving falls through to the other branches.
            val canVerify = StringUtils.hasText(viewModel.verifiedContact)
            val lastVerified = viewModel.verifiedContact
            val current = viewModel.inputContact
            if (canVerify && lastVerified == current) {
                // Each result is wrapped in a new Event, so observers get one Event per call even
                // when the result repeats.
                viewModel._verifyState.setValue(Event(PhoneStatus.Verified))
            } else if (StringUtils.hasText(current) && current!!.isNotEmpty() && Patterns.PHONE.matcher(current).matches()) {
                viewModel._verifyState.setValue(Event(PhoneStatus.MustVerify))
            } else {
                viewModel._verifyState.setValue(Event(PhoneStatus.Ignore))
            }
        }
    }

}
