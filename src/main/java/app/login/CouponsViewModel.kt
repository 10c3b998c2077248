package app.login

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.actions.BaseViewModel
import app.checkout3.CheckoutSession
import app.resource.AreaMinError
import app.event.Event
import app.resource.Failure
import app.resource.Resource
import app.resource.Result
import app.resource.Status
import app.resource.Success
import app.models.Discount2
import app.repository.CheckoutRepository as UserRepository
import app.util.CurrencyUtils
import app.util.isValidRes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the coupon sheet's state (the usable coupons, the chosen one, the outcome of applying one)
 * as LiveData; all lateinit fields must be assigned before any observer or coroutine touches them,
 * or access throws.
 */
class CouponsViewModel(application: Application) : BaseViewModel(application) {

    /**
     * The lookups, applying a coupon and the usable coupons all go through this repository.
     */
    lateinit var repository: UserRepository

    /**
     * Must be set before the model is cleared, since onCleared unregisters from it.
     */
    lateinit var session: CheckoutSession

    lateinit var selectedCouponResult: MutableLiveData<Resource<*>>

    lateinit var selectedCoupon: MutableLiveData<Resource<*>>

    lateinit var applyEvent: MutableLiveData<Event<Resource<*>>>

    lateinit var applyResult: MutableLiveData<Event<Resource<*>>>

    lateinit var resetStatus: MutableLiveData<Resource<*>>

    lateinit var otpResult: MutableLiveData<Resource<*>>

    lateinit var otpStatus: MutableLiveData<Resource<*>>

    lateinit var coupons: MutableLiveData<Resource<*>>

    /**
     * Unregisters from the checkout session so the session no longer calls back into a cleared
     * view model.
     */
    override fun onCleared() {
        super.onCleared()
        session.removeListener(this)
    }

    /**
     * Ignores the incoming result and only triggers a coupon sync on the view model scope, so the
     * work is cancelled when the model is cleared.
     */
    override fun onResult(input: Result<*>) {
        viewModelScope.launch {
            syncCoupon()
        }
    }

    /**
     * Turns a coupon lookup result into a one-shot event; the session work runs on the IO
     * dispatcher and only the LiveData write happens back on the calling context.
     */
    private suspend fun applyCouponResult(input: Result<*>) {
        val resource = withContext(Dispatchers.IO) {
            when (input) {
                is Success -> {
                    // A success is expected to carry a Discount2; any other payload type makes the
                    // cast throw.
                    val discount = input.data as Discount2
                    val couponResult = session.validateCoupon(discount)
                    // The coupon is stored only after validation succeeds, but the session is
                    // notified of every outcome.
                    if (couponResult is Success) {
                        session.coupon = discount
                    }
                    session.notifyResult(couponResult)
                    when (couponResult) {
                        is Success -> {
                            // A null payload gives a success resource with a null title rather
                            // than an error.
                            val couponTitle = couponResult.data?.let {
                                // Read after session.coupon was set above, so the amount belongs
                                // to this coupon.
                                val value = session.getCouponDiscount()
                                val currency =
                                    CurrencyUtils.formatCurrency(value)
                                "${(it as Discount2).title()}  ($currency)"
                            }
                            Resource.success(couponTitle)
                        }
                        is Failure -> {
                            // The server's message is kept as the error text.
                            Resource(Status.ERROR, null, couponResult.message)
                        }
                        is AreaMinError -> {
                            // The error text is resolved only when the value is a usable string
                            // resource; otherwise the message is null.
                            val msg =
                                if (couponResult.value.isValidRes()) context.getString(
                                    couponResult.value!!
                                ) else null
                            Resource(Status.ERROR, null, msg)
                        }
                    }
                }
                is Failure -> {
                    // A failed lookup never reaches validation, so the session is neither changed
                    // nor notified.
                    Resource(Status.ERROR, null, input.message)
                }
                is AreaMinError -> {
                    val msg =
                        if (input.value.isValidRes()) context.getString(
                            input.value!!
                        ) else null
                    Resource(Status.ERROR, null, msg)
                }
            }
        }
        // Wrapped in Event so observers handle each result once, not again on resubscription.
        applyEvent.value = Event(resource)
    }

    /**
     * Takes [coupon] off the order when it is the session's coupon; otherwise checks its code with
     * the server and applies it ([applyEvent] tells the outcome).
     */
    suspend fun toggleCoupon(coupon: Discount2) {
        // A coupon with the same code as the session's is removed rather than applied again.
        // Otherwise its code is sent for lookup, and a null code is sent as empty.
        if (session.coupon?.code == coupon.code) session.removeCoupon(coupon)
        else applyCouponResult(repository.applyCoupon(coupon.code ?: ""))
    }

    /** Publishes the id of the session's coupon, so the list marks that coupon as chosen. */
    private fun syncCoupon() {
        // Publishes a null id when the session has no coupon.
        selectedCoupon.value = Resource.success(session.coupon?.id)
    }

    /** Reloads the user's usable coupons into [coupons]. */
    private suspend fun refreshState() {
        // Runs on the caller's context; from viewModelScope that is the main thread, where a
        // direct LiveData value write is allowed.
        coupons.value = Resource.success(repository.getAvailableDiscounts())
    }

    fun refresh() {
        // Launched in viewModelScope, so a late reload is cancelled once the model is cleared.
        viewModelScope.launch {
            refreshState()
        }
    }

}
