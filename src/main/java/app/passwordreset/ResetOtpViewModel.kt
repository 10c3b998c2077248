/*
 * Holds the state for the reset-code screen, keyed by the email passed at creation. Other classes
 * write `messageMutable` and `resultMutable` directly and observe the read-only views. A
 * `ResendTimer` is built with this view model and 4, and is cancelled in `onCleared` so it does
 * not outlive the view model.
 */
package app.passwordreset

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.actions.BaseViewModel
import app.checkout.otp.ResendTimer
import app.event.Event
import repository.AccountRepository
import app.resource.Resource

class ResetOtpViewModel(
        val email     : String,
        app           : Application,
        val repository: AccountRepository,
    ) : BaseViewModel(app)
{
    private val statusMutable = MutableLiveData<Event<Resource<String>>>()
    val status: LiveData<Event<Resource<String>>> = statusMutable

    val messageMutable = MutableLiveData<Event<Resource<String>>>()
    val message: LiveData<Event<Resource<String>>> = messageMutable

    val resultMutable = MutableLiveData<Event<Resource<String>>>()
    /**
     * Overrides the `result` declared by `BaseViewModel` and exposes `resultMutable`.
     */
    override val result: LiveData<Event<Resource<String>>> = resultMutable
    val resendTimer = ResendTimer(this, 4)

    override fun onCleared() {
        super.onCleared()
        resendTimer.cancel()
    }
}
