package app.address.sync

import app.checkout3.MessageEvent
import app.checkout3.UiEvent
import app.models.OrderType
import app.payment.PaymentMethod
import app.resource.Resource
import ordertype.OrderTypeValid

// The steps of the first checkout step's jobs, written from the jobs that run them.

/** The order type picked (RefreshCartCoroutine): the session takes it, else what it says is shown. */
class FeaturedItemsAdapter(private val viewModel: CheckoutViewModel, private val orderType: OrderType) {
    /**
     * The session is asked with true as its second argument. An OrderTypeValid result gives the
     * refresh event. Any other result shows its own message, with null as the second argument.
     */
    operator fun invoke(): UiEvent {
        val check = viewModel.session.selectOrderType(orderType, true)
        return if (check is OrderTypeValid) CardsLoaded() else MessageEvent(check.message, null)
    }
}

/** The session took the order type: nothing to say. */
typealias CardsLoaded = app.checkout3.RefreshEvent2

/** After an order type is taken: the step's sections follow it. */
class LocalStoreRepository(private val viewModel: CheckoutViewModel) {
    operator fun invoke() = viewModel.startObservers()
}

/** After an order type is taken: the address card and its estimate follow it. */
class RestoreBackupWorker(private val viewModel: CheckoutViewModel) {
    operator fun invoke() = viewModel.refreshAll()
}

/** The payment method row shows [method]: a card by its type and last digits, else its label. */
class RefreshWorker(private val method: PaymentMethod?, private val viewModel: CheckoutViewModel) {
    /**
     * A null method posts null and empties the row. A card always wins over the label. A card with
     * type VISA and last4 1234 shows "VISA •••• 1234", and a missing part becomes an empty string.
     */
    fun run() = viewModel.payMethod.postValue(method?.let { m ->
        Pair(m.cardEntity?.let { "${it.cardType ?: ""} •••• ${it.last4 ?: ""}" } ?: m.label, null)
    })
}

/** The address card shows the session's delivery state (ResultTask); its address is the one the card opens on. */
class StatusUpdateJob(private val owner: CheckoutViewModel, private val pending: kotlin.Pair<*, *>) {
    operator fun invoke() {
        // pending.first must be a Boolean and pending.second an Address or null, or these casts
        // throw ClassCastException.
        owner.phoneUpdate.postValue(Resource.success(Pair(pending.first as Boolean, pending.second)))
        owner.addressEvent.postValue(app.event.Event(Pair((pending.second as com.braronia.app.core.models.Address?)?.address, pending.second)))
    }
}

/** The ordering time the session holds: its day label, its time and the store's status text. */
class LoadPersistedState(private val viewModel: CheckoutViewModel) {
    /**
     * The day label and the time become empty strings when unset; the status text is passed on as
     * it is.
     */
    fun run(): Triple<String, String, String> = viewModel.session.openingStatusInfo
        .let { Triple(it.first.orEmpty(), it.second.orEmpty(), it.third) }
}

/** A payment method's key. */
val PaymentMethod.id: String? get() = code

/** The payment methods the order may use. */
fun app.checkout3.CheckoutSession.getPaymentMethods(): ArrayList<PaymentMethod> = paymentMethods

/** The name of the loyalty points. */
fun app.loyalty.PointsCalculator.pointsLabel(): String = getPointsLabel()

/** The step's order types, and what it says about the store (InitScreenCoroutine). */
class OrderObserver(private val viewModel: CheckoutViewModel) {
    suspend operator fun invoke() {
        // The order types are loaded before the store state is posted.
        LoadOrderTypesJob(viewModel).run()
        viewModel.cardsError.value = app.event.Event(viewModel.session.getStoreState())
    }
}

/** The customer the order is for and their payment (InitScreenCoroutine): the user load that sets both. */
internal typealias AccountViewModel = LoadUserCoroutine

/** The special instructions, the ordering time and the tip sections (InitScreenCoroutine). */
class AddressObserver(private val viewModel: CheckoutViewModel) {
    operator fun invoke() {
        val session = viewModel.session
        val instructions = session.getSpecialInstructions()
        // Only instructions that exist and are enabled make the step ready; null instructions
        // count as disabled.
        viewModel.isReady.value = instructions?.isEnabled() == true
        // This reads the isReady value set just above. Setting value directly needs the main
        // thread.
        viewModel.loadingState.value = Pair(viewModel.isReady.value == true, instructions)
        LoadPersistedState(viewModel).run().let { (day, time, status) -> viewModel.showErrorMessage(day, time, status) }
        // Any non-null tip options show the tip section.
        viewModel.autoPay.value = session.tipOptions != null
    }
}
