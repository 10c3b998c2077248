/*
 * Holds the checkout OTP verification and resend state and exposes it as LiveData for the screen
 * to observe. verifyOtp and resendOtp each launch in viewModelScope and do repository work on the
 * IO dispatcher. They publish LOADING, then SUCCESS or ERROR, back on the main thread. resendOtp
 * replaces resolvedPhone, which verifyOtp compares against when no user is logged in, so a resend
 * changes the value the next guest verification must match. resendTimer is cancelled when the
 * model is cleared.
 */
package app.checkout.otp

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.actions.BaseViewModel
import app.resource.Failure
import app.resource.Resource
import app.resource.Status
import app.resource.Success
import app.event.Event
import logging.Logger2
import repository.AccountRepository
import app.checkout3.CheckoutSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.braronia.app.R

class OtpViewModel(app: Application, repository: AccountRepository, @JvmField val phone: String, private var resolvedPhone: String?) : BaseViewModel(
    app
) {
    @JvmField val repo = repository
    private val mutableStatus = MutableLiveData<Resource<Any>?>()
    val status: LiveData<Resource<Any>?> get() = mutableStatus
    private val mutableOtpState = MutableLiveData<Event<Resource<Any?>?>>()
    val otpState: LiveData<Event<Resource<Any?>?>> get() = mutableOtpState
    private val mutableMessage = MutableLiveData<Resource<Any>?>()
    val message: LiveData<Resource<Any>?> get() = mutableMessage
    val resendTimer = ResendTimer(this, 0)

    fun verifyOtp(otp: String) {
        viewModelScope.launch {
            // Empty input is reported as ERROR with the enter_otp string and returns before
            // LOADING, so no repository call is made.
            if (otp.length == 0) {
                mutableOtpState.value = Event(Resource(
                    Status.ERROR,
                    null,
                    getApplication<Application>().getString(R.string.enter_otp)
                ))
                return@launch
            }
            mutableOtpState.value = Event(Resource.loading())
            when (val result = withContext(Dispatchers.IO) {
                if (repo.isUserLoggedIn()) {
                    // On the logged-in path, input such as "12a4" fails toInt, is logged and
                    // becomes 0, which is still passed to updateLoyaltyPoints.
                    val loyaltyPoints = try {
                        otp.toInt()
                    } catch (e: Exception) {
                        0.also { Logger2.d(e); }
                    }
                    repo.updateLoyaltyPoints(phone, loyaltyPoints)
                } else {
                    // On the guest path, a null resolvedPhone makes equals false, so every input
                    // fails until a value is stored.
                    if (otp.equals(resolvedPhone)) {
                        Success(null)
                    } else {
                        Failure(getApplication<Application>().getString(R.string.invalid_otp))
                    }
                }
            }) {
                is Success<*> -> {
                    // On success the phone is marked verified and any current user is copied into
                    // CheckoutSession before SUCCESS is emitted, so observers reacting to SUCCESS
                    // see the updated session.
                    withContext(Dispatchers.IO) {
                        repo.markPhoneVerified(phone)
                        val user = repo.getCurrentUser()
                        if (user != null) {
                            CheckoutSession.getInstance(getApplication<Application>()).user = user
                        }
                    }

                    mutableOtpState.value = Event(Resource.success(result.data))
                }
                is Failure -> mutableOtpState.value = Event(Resource(
                    Status.ERROR,
                    null,
                    result.message
                ))
                else -> {}
            }
        }
    }

    fun resendOtp() {
        viewModelScope.launch {
            mutableMessage.value = Resource.loading()
            val result = withContext(Dispatchers.IO) {
                repo.checkPhone(phone)
            }
            when (result) {
                is Failure -> {
                    mutableMessage.value = Resource(Status.ERROR, null, result.message)
                }
                is Success<*> -> {
                    // The Success payload replaces resolvedPhone, or clears it when the payload is
                    // null.
                    resolvedPhone = result.data as String?
                    mutableMessage.value = Resource.success(true)
                }
                else -> {}
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        resendTimer.cancel()
    }
}
