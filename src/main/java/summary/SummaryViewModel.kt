package summary

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.actions.BaseViewModel
import app.cart.ReactiveHandler
import app.checkout3.CheckoutSession
import app.checkout3.DeliveryAction
import app.checkout3.SuccessMethod
import app.checkout3.UiEvent
import app.checkout3.WarningEvent
import app.event.Event
import app.models.ServiceFee
import app.models.TipOptions
import app.repository.CheckoutRepository
import app.resource.Status
import com.braronia.app.R
import com.braronia.app.core.models.Location
import models.DeliveryRequest
import models.UpdateProfileRequest
import payment.RefreshEvent
import result.ResultState

/** The order summary's model (the cart factory's kind 15); its work is in this package's coroutines. */
class SummaryViewModel(application: Application, val checkoutRepository: CheckoutRepository) : BaseViewModel(application) {
    // The location row (publishLocation); null hides it
    val locationLiveData = MutableLiveData<Location?>()
    /**
     * Read from CheckoutSession on every access rather than held.
     */
    val session: CheckoutSession get() = CheckoutSession.getInstance(context)
    /** The index of the tip option to preselect. */
    val done = kotlinx.coroutines.flow.MutableSharedFlow<Int>()

    // The amounts the summary shows (fetchSummary, loadTotal), in cents.
    val subtotalLiveData = MutableLiveData<Long?>()
    val totalLiveData = MutableLiveData<Long?>()
    val pointsLiveData = MutableLiveData<Pair<String, Long>>()
    val couponLiveData = MutableLiveData<Long>()
    val serviceFeeLiveData = MutableLiveData<ServiceFee?>()
    val taxLiveData = MutableLiveData<Long>()
    val tipLiveData = MutableLiveData<Long?>()
    val tipOptions = MutableLiveData<TipOptions?>()
    val tipsShown = MutableLiveData<Boolean>()
    /** The tip choices for the options offered (ReactiveHandler kind 5): the (tip, price) list, or why there is none. */
    val tips: LiveData<Any?> = tipOptions.switchMap { ReactiveHandler(this, 5)(it) as LiveData<Any?> }
    /** The order type and time. */
    val messageLiveData = MutableLiveData<String>()
    /** Whether the order may be placed: a refresh when the payment is in order, else a warning with the reason. */
    val uiEvents = MutableLiveData<Event<UiEvent>>()
    /** The outcome of placing the order: success, or the message to show. */
    val categoryViewModel = MutableLiveData<Event<ResultState>>()
    /** Where the checkout goes next: the confirmation once the order is placed. */
    val deliveryAction = MutableLiveData<Event<DeliveryAction>>()

    /** Shows the summary again: the amounts, the total and the location. */
    suspend fun refreshSummary() {
        loadSummary()
        loadTotal()
        publishLocation()
    }

    /** Reads the order's amounts from the checkout session, and whether it can be placed. */
    fun fetchSummary() {
        // Taken once, so every value below comes from the same session.
        val s = session
        // postValue lets this run off the main thread; observers see only the latest value of each
        // field.
        subtotalLiveData.postValue(s.cartStore.getCartTotal())
        pointsLiveData.postValue(Pair(context.getString(R.string.lbl_points), s.applyPoints()))
        couponLiveData.postValue(s.getCouponDiscount())
        serviceFeeLiveData.postValue(s.updateServiceFee())
        taxLiveData.postValue(s.taxAmount)
        tipLiveData.postValue(s.tip)
        tipOptions.postValue(s.tipOptions)
        // The tips show only when the session has tip options.
        tipsShown.postValue(s.tipOptions != null)
        messageLiveData.postValue(s.orderTypeLabel)
        val payment = s.getPaymentOption()
        // A passing payment check lets the order be placed; otherwise the warning carries the
        // check's message.
        uiEvents.postValue(Event(if (payment.success) RefreshEvent() else WarningEvent(payment.message)))
    }

    /** The order's total with the tip. */
    fun calculateTotal(): Long = session.grandTotal

    /** Places the order (POST checkout) from the session and the cart; a placed order opens the confirmation. */
    suspend fun submitOrder() {
        val s = session
        // The location comes from the repository, not the session, and a null location sends a
        // null uuid; the address goes only with delivery orders.
        val request = DeliveryRequest(checkoutRepository.getCurrentLocation()?.uuid, s.selectedOrderType?.getKey(), s.cartStore.getCartItems(),
            if (s.isDelivery) s.address else null, s.cartStore.getCartTotal(), s.coupon?.code, s.selectedPayment?.cardEntity?.token, s.tip,
            time = s.scheduledTimeText)
        request.specialInstructions = s.specialInstructionsText
        request.pointsUsed = s.pointsUsed
        // No birthday is sent with the order's customer, and no user means no customer.
        request.customer = s.user?.let { UpdateProfileRequest(it.firstName, it.lastName, it.email, it.phone, null) }
        val placed = checkoutRepository.validateDelivery(request)
        // Any status other than SUCCESS is reported as a failure with placed.message.
        if (placed.status == Status.SUCCESS) {
            // Stored before the events post, so the confirmation can read the placed order.
            s.placedOrder = placed.data
            deliveryAction.postValue(Event(SuccessMethod(null)))
            categoryViewModel.postValue(Event(ResultState(true, placed.data)))
        } else {
            categoryViewModel.postValue(Event(ResultState(false, message = placed.message)))
        }
    }

    /** The customer's phone was verified: the payment may now pass, so the summary is read again. */
    suspend fun phoneVerified() = refreshSummary()
}
