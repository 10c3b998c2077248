/*
 * Requests a password-reset code for an email and reports progress through two LiveData streams.
 * The form stream is set to in-progress when a request starts. The event stream carries loading,
 * then success or error. Collaborators observe `form` and `event`, while `submitResetCode` is the
 * only writer in this class.
 */
package app.passwordreset

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.actions.BaseViewModel
import app.event.Event
import form.FormState
import repository.AccountRepository
import app.resource.Failure
import app.resource.Resource
import app.resource.Status
import app.resource.Success
import com.braronia.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ForgotPasswordViewModel(application: Application, val repository: AccountRepository) 
    : BaseViewModel(application)
{
    val formMutable = MutableLiveData<FormState>()
    val form: LiveData<FormState> = formMutable
    private val eventMutable = MutableLiveData<Event<Resource<Pair<String, String>>>>()
    val event: LiveData<Event<Resource<Pair<String, String>>>> = eventMutable

    /**
     * Runs on `viewModelScope`'s main dispatcher, so `setValue` is legal before and after the IO
     * switch. Only `sendVerificationCode` runs on `Dispatchers.IO`.
     */
    fun submitResetCode(email: String) {
        viewModelScope.launch {
            val resource = Resource
            formMutable.setValue(FormState(isInProgress = true))
            eventMutable.setValue(Event(resource.loading()))
            val result = withContext(Dispatchers.IO) {
                val repository = repository
                val result = repository.sendVerificationCode(email)
                result
            }
            if (result is Success) {
                // A null `data` becomes an empty string, so success with no data yields `(email,
                // "")`.
                eventMutable.setValue(Event(resource.success(email to result.data.orEmpty())))
            } else {
                // A non-`Failure`, non-`Success` result falls back to the generic error string.
                val message = if (result is Failure) result.message else
                    app.getString(R.string.error_generic_msg)
                eventMutable.setValue(Event(Resource(Status.ERROR, null, message)))
            }
        }
    }
}
