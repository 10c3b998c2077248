package app.address.sync

import androidx.lifecycle.MutableLiveData
import app.checkout3.CheckoutSession
import app.event.Event
import app.resource.Resource
import app.cart.CartStore
import cards.CardEntity
import com.braronia.app.core.models.CheckoutSettings
import app.models.AddressRequest
import app.models.OrderType
import app.payment.PaymentHint
import app.payment.PaymentMethod

/** The step's address check applies to orders delivered on demand: a delivery at a location that delivers on demand. */
fun CheckoutSession.isOnDemandDelivery(): Boolean = isDelivery && onDemandDeliveries

/** Posts [value] from any thread (the jobs run on IO). */
fun <T> MutableLiveData<T>.post(value: T) = postValue(value)

/** The coupon panel's button: the applied coupon is taken off the order; the panel shows none. */
class PromotionJob(private val viewModel: CheckoutViewModel) {
    suspend fun run() {
        // Uses setValue, so these jobs must run on the main thread. [points] stays true while the
        // coupon is removed.
        viewModel.points.value = true
        viewModel.session.removeCoupon(null)
        viewModel.coupon.value = Resource.success(null)
        viewModel.points.value = false
    }
}

/** The loyalty panel: the points redeemed are given back. */
class PromotionCodeJob(private val viewModel: CheckoutViewModel) {
    suspend fun run() {
        // Zero redeems no points.
        viewModel.session.setPointsUsed(0)
        // Null clears the points shown, as if none were earned.
        viewModel.cart.value = null
    }
}

/** The loyalty panel's redeem button: the loyalty sheet opens, where the points to use are chosen. */
class TipJob(private val viewModel: CheckoutViewModel) {
    suspend fun run() {
        // An Event, so the sheet opens once per tap even if observers come back.
        viewModel.loyaltySheet.value = Event(true)
    }
}

/** The promotions section: the step's sections again with the current order. */
class UpsellItemJob(private val viewModel: CheckoutViewModel) {
    suspend fun run() {
        // Only starts the reload; this returns before the sections update.
        viewModel.startObservers()
    }
}

/** The order types the step offers (CheckoutSession.availableOrderTypes). */
fun CheckoutSession.getAvailableOrderTypes(): ArrayList<OrderType>? = availableOrderTypes

/** The card details of the selected payment. */
var CheckoutSession.paymentDetails: CardEntity?
    get() = selectedPayment?.cardEntity
    set(value) { selectedPayment?.cardEntity = value }

/** An ordering interval counts as empty when it is not set. */
fun Int?.isNullOrEmpty(): Boolean = this == null

/** The payment methods offered again, after the selection changed. */
fun CheckoutSession.refreshPayment() = refreshPaymentMethods()

/** The ordering time is checked where the location has opening hours. */
fun CheckoutSession.isTimeCheckEnabled(): Boolean = hasOpeningHours()

/** The location's checkout settings (opening status, instructions, order types). */
val CheckoutSession.store: CheckoutSettings get() = checkoutSettings

/** The location asks every order for a time. */
fun CheckoutSession.requiresScheduleTime(): Boolean = checkoutSettings.scheduleOrdersRequired == true

/** Why the order cannot go without a time: the store's closing message. */
fun CheckoutSession.scheduleErrorMessage(): String = buildClosingMessage(true)

/** The ordering time as the step shows it. */
fun CheckoutSession.getScheduledTimeText(): String = scheduledTimeText

/** The cart's items, as the delivery estimate takes them. */
fun CartStore.estimateItems(): List<Any>? = getCartItems()

/** The estimate's time, as the step shows it. */
fun AddressRequest.displayText(): String? = dateTime

/** Whether two ordering times are the same (an unchanged time keeps its estimate). */
fun isSameTime(first: String?, second: String?): Boolean = first == second

/** Where a cash payment is made. */
val PaymentMethod.cashType: PaymentHint? get() = hint

/** What the points redeemed take off the order, in cents. */
fun CheckoutSession.getLoyaltyPoints(): Long = applyPoints()

/** The coupon's value (cents or percent, by its type). */
fun app.models.Discount2.getValue(): Long = value
