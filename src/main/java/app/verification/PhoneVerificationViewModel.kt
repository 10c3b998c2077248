/*
 * Holds phone verification state and exposes it through separate LiveData streams of Event values.
 * It reacts to base-class callbacks. A user whose phone is verified pushes the verified state, a
 * payment method pushes a timeout flag, and clearing the model unregisters it from userManager.
 * The send, start and validate steps are extension functions on this class.
 */
package app.verification

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.actions.BaseViewModel
import app.checkout3.CheckoutSession
import repository.AccountRepository
import app.util.VerificationState
import com.braronia.app.core.models.User
import app.event.Event
import app.event.PaymentMethod

class PhoneVerificationViewModel(app: Application) : BaseViewModel(app) {
    lateinit var repository: AccountRepository
    var phoneNumber: String? = null
    lateinit var userManager: CheckoutSession

    /**
     * Every stream is lateinit and must be assigned before its first access, or that access
     * throws.
     */
    lateinit var messageLiveData: MutableLiveData<Event<Any>>
    lateinit var statusLiveData: MutableLiveData<Event<Any>>
    lateinit var verifyResultLiveData: MutableLiveData<Event<Any>>
    lateinit var loadingLiveData: MutableLiveData<Event<Any>>
    lateinit var verifiedLiveData: MutableLiveData<Event<Any>>
    lateinit var codeSentLiveData: MutableLiveData<Event<Any>>
    lateinit var timeoutLiveData: MutableLiveData<Event<Any>>
    lateinit var sessionLiveData: MutableLiveData<Event<Any>>

    override fun onUserChanged(user: User?) {
        // A null user, or one whose phoneVerified is false or null, posts nothing. The pair
        // carries the current phoneNumber, which may itself be null.
        if (user?.phoneVerified == true) {
            verifiedLiveData.value = Event(
                Pair(
                    phoneNumber,
                    VerificationState.Verified
                )
            )
        }
    }

    override fun onCleared() {
        super.onCleared()
        userManager.removeListener(this)
    }

    override fun onPaymentMethod(paymentMethod: PaymentMethod) {
        // The payment method is not inspected, so any call emits true.
        timeoutLiveData.value = Event(true)
    }
}
