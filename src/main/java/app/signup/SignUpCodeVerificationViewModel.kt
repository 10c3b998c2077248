/*
 * Holds the state of the sign-up code-verification screen for one phone number. sendCode calls
 * checkPhone and publishes progress to resend, submitCode passes the entered code to
 * updateLoyaltyPoints and publishes progress to event, and startRequest calls markPhoneVerified.
 * Each call runs its repository work on Dispatchers.IO inside viewModelScope and then sets the
 * result on the main thread. The resend timer lives as long as the view model.
 */
package app.signup

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.actions.BaseViewModel
import app.checkout.otp.ResendTimer
import app.event.Event
import app.resource.Failure
import app.resource.Resource
import app.resource.Status
import app.resource.Success
import repository.AccountRepository
import com.braronia.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class SignUpCodeVerificationViewModel(
        private val phone : String
        , app: Application, private val repository: AccountRepository) : BaseViewModel(app) {

    private val mutableStatus : MutableLiveData<Resource<String?>> = MutableLiveData()
    val status : MutableLiveData<Resource<String?>>
        get() = mutableStatus

    private val mutableEvent : MutableLiveData<Event<Resource<String?>>> = MutableLiveData()
    val event : MutableLiveData<Event<Resource<String?>>>
        get() = mutableEvent

    private val mutableResend : MutableLiveData<Resource<Boolean?>> = MutableLiveData()
    val resend : MutableLiveData<Resource<Boolean?>>
        get() = mutableResend

    internal val resendTimer : ResendTimer = ResendTimer(this, 5)

    override fun onCleared() {
        super.onCleared()
        // Cancelling here stops the timer from running on after the view model is cleared.
        resendTimer.cancel()
    }

    /**
     * The result of markPhoneVerified is not published to any observable.
     */
    fun startRequest() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                requestCode()
            }
        }
    }

    private suspend fun requestCode(){
        repository.markPhoneVerified(phone)
    }

    fun sendCode() {
        viewModelScope.launch {
            // setValue is allowed because viewModelScope launches on the main thread; only the
            // repository call moves to IO.
            mutableResend.setValue(Resource.loading<Boolean?>())
            val result = withContext(Dispatchers.IO){
                repository.checkPhone(phone)
            }
            // A result that is neither Success nor Failure publishes nothing, so the LOADING state
            // stays.
            when (result) {
                is Success -> {
                    mutableResend.setValue(Resource.success(data = true))
                }
                is Failure -> {
                    mutableResend.setValue(Resource(Status.ERROR, null, result.message))
                }
                else -> {}
            }
        }
    }

    fun submitCode(code : String){
        viewModelScope.launch {
            // An empty code is rejected before any loading state or repository call, with a
            // localized error.
            if (code.isEmpty()) {
                mutableEvent.setValue(Event(Resource(Status.ERROR, null, app.getString(R.string.enter_verification_code))))
                return@launch
            }

            mutableEvent.setValue(Event(Resource.loading<String?>()))

            val result = withContext(Dispatchers.IO){
                // a code that is not a number is sent as 0
                var number = 0
                try {
                    // For example "1234" gives 1234, while "12a4" or a value too large for Int
                    // throws, is logged, and 0 is sent.
                    number = code.toInt()
                } catch (e: Exception) {
                    Timber.d(e)
                }
                repository.updateLoyaltyPoints(phone, number)
            }

            when(result){
                is Success ->{
                    mutableEvent.setValue(Event(Resource.success(data = result.data)))
                }
                is Failure ->{
                    // The Failure message is passed on as is and may be null.
                    mutableEvent.setValue(Event(Resource(Status.ERROR, null, result.message)))
                }
                else -> {}
            }
        }
    }
}
