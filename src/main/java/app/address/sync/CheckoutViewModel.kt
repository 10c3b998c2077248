package app.address.sync

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.actions.BaseViewModel
import app.checkout3.DeliveryAction
import app.event.Event
import app.models.OrderType
import app.models.SpecialInstructions
import app.resource.Result
import result.ResultState
import app.checkout3.CheckoutSession
import app.repository.CheckoutRepository
import app.resource.Resource
import com.braronia.app.core.models.User
import kotlinx.coroutines.launch
import app.loyalty.PointsCalculator
import app.payment.PaymentMethod

/** The first checkout step's model (factory kind 13). */
class CheckoutViewModel(application: Application, val repository: CheckoutRepository) : BaseViewModel(application) {
    /**
     * One session shared by the whole app, not owned by this model.
     */
    val session: CheckoutSession = CheckoutSession.getInstance(application)

    /** Whether delivery applies, and the address the order goes to (step one's address card). */
    val phoneUpdate = MutableLiveData<Resource<Pair<Boolean, Any?>>>()
    val phoneUpdateView: LiveData<Resource<Pair<Boolean, Any?>>> get() = phoneUpdate

    /** Whether a signed-in user orders: the address card then opens the saved addresses, not the form. */
    var isProcessing = false

    init {
        // The session keeps this listener until onCleared, which removes it. Without that the
        // session would go on calling a cleared model.
        session.addListener(this)
    }

    override fun onCleared() {
        super.onCleared()
        session.removeListener(this)
    }

    /** The session's delivery address changed (picked in AddressesActivity): the card shows it. */
    override fun onDeliveryChanged(pair: Pair<*, *>) {
        // One job per change on viewModelScope; jobs still running stop when the model is cleared.
        viewModelScope.launch { ResultTask(this@CheckoutViewModel, pair).execute(this) }
    }

    /** The session's order types changed (one picked): the order type cards show them again. */
    @Suppress("UNCHECKED_CAST")
    override fun onOrderTypesChanged(orderTypes: ArrayList<OrderType>?) {
        // An unchecked cast: the refresher takes the list as ArrayList<Any?>. A null list passes
        // through as null.
        viewModelScope.launch { AddressListRefresher(this@CheckoutViewModel, orderTypes as ArrayList<Any?>).refresh(this) }
    }

    /** The payment method picked: its row shows it. */
    override fun onPaymentMethodSelected(paymentMethod: PaymentMethod?) {
        // Runs on the main thread (viewModelScope), so the job may set values directly.
        viewModelScope.launch { RefreshWorker(paymentMethod, this@CheckoutViewModel).run() }
    }

    /** The ordering time picked (the ordering-time sheet): its row shows it. */
    override fun onOpeningTextChanged(dayLabel: String?, time: String?, status: String) {
        // The texts passed in are not handed on; the job reads what it needs from this model.
        viewModelScope.launch { SavePersistedStateJob(this@CheckoutViewModel).run() }
    }

    /** The ordering time's row: the day label, and the time chosen on that day or, with no day, the store's status text. */
    fun showErrorMessage(dayLabel: String, time: String, status: String) {
        // ("Today", "12:30", "Open") shows "12:30". ("", "12:30", "Closed") shows "Closed".
        orderingTime.value = kotlin.Pair(dayLabel, if (dayLabel.isEmpty()) status else time)
    }

    /** The signed-in user's profile again from the server, with the coupons and rewards it holds. */
    suspend fun loadPromotions() = repository.refreshUserProfile()

    /** The customer the order is for, as the step shows them. */
    fun formatUserPhone(user: User?) = selectedUser.postValue(user)

    /** The loyalty points of the order. */
    val paymentManager: PointsCalculator get() = PointsCalculator.getInstance(context)

    /** Loads the address card (the chosen address, else the saved default one) and the customer again. */
    fun refreshAll() {
        // Launched and returned at once; the card updates when the job sets [phoneUpdate].
        viewModelScope.launch { RefreshAndResolveJob(this@CheckoutViewModel).run() }
    }

    /** The address card's current state. */
    fun fetchStatus(): Resource<Pair<Boolean, Any?>>? = phoneUpdate.value

    /** The user the order is for: the signed-in one, else the session's guest. */
    suspend fun ensurePhoneNumber(): User? = if (repository.isUserLoggedIn()) repository.getCurrentUser() else session.user

    /** The order types to pick from (a list, or the only one as text). */
    val orderTypes = MutableLiveData<Resource<List<OrderType>?>>()
    /**
     * The screen observes these read-only views; the jobs write the mutable fields beside them.
     */
    val cardsView: LiveData<Resource<List<OrderType>?>> get() = orderTypes

    /** What the step says about the store (closed, opening later) or the payment sources loaded, once. */
    val cardsError = MutableLiveData<Event<Any?>>()
    /**
     * One Event per message, so a rotation does not show the same message again.
     */
    val cardsErrorView: LiveData<Event<Any?>> get() = cardsError

    /** The customer the order is for; null shows the guest's sign-in offer. */
    val selectedUser = MutableLiveData<User?>()
    val selectedUserView: LiveData<User?> get() = selectedUser

    /** The loyalty bonus text; empty shows "no bonus". */
    val bonusState = MutableLiveData<Event<Any?>>()
    val bonus = MutableLiveData<String?>()
    val bonusView: LiveData<String?> get() = bonus

    /** The payment method's text and icon; null asks for one. */
    val payMethod = MutableLiveData<kotlin.Pair<CharSequence?, Int?>?>()
    /**
     * The screen reads [payMethod] through this view.
     */
    val phoneFormatView: LiveData<kotlin.Pair<CharSequence?, Int?>?> get() = payMethod

    /** Whether the merchant takes special instructions (their section shows). */
    val isReady = MutableLiveData<Boolean>()
    val isReadyView: LiveData<Boolean> get() = isReady

    /** The ordering time: its day label and its text. */
    val orderingTime = MutableLiveData<kotlin.Pair<String?, CharSequence?>>()
    /**
     * The screen reads [orderingTime] through this view.
     */
    val paymentError: LiveData<kotlin.Pair<String?, CharSequence?>> get() = orderingTime

    /** Busy flag of the coupon panel. */
    val points = MutableLiveData<Boolean>()
    /**
     * The coupon panel sets this true while it works and false after.
     */
    val pointsView: LiveData<Boolean> get() = points

    /** The coupon applied: its code and what it takes off; null when none. */
    val coupon = MutableLiveData<Resource<kotlin.Pair<String?, String?>?>>()
    val couponView: LiveData<Resource<kotlin.Pair<String?, String?>?>> get() = coupon

    /** Whether the tip section shows. */
    val autoPay = MutableLiveData<Boolean>()
    val autoPayView: LiveData<Boolean> get() = autoPay

    /** False hides the phone rows. */
    val paymentSaved = MutableLiveData<Boolean>()
    val paymentSavedView: LiveData<Boolean> get() = paymentSaved

    /** The points panel's redeem tap (TipJob): the loyalty sheet opens. */
    val loyaltySheet = MutableLiveData<Event<Boolean>>()

    /** The points to be earned, as a result (Success shows them). */
    val cart = MutableLiveData<Result<*>?>()
    /**
     * Null clears the points shown.
     */
    val cartView: LiveData<Result<*>?> get() = cart

    /** The points the order earns, as text. */
    val pointsEarned = MutableLiveData<String?>()
    val pointsEarnedView: LiveData<String?> get() = pointsEarned

    /** The phone's country code, whether it is to be confirmed, and the country's name. */
    val canContinue = MutableLiveData<Triple<Any?, Boolean, String?>?>()

    /** The checks of the Continue button (CheckoutStateLoader): the first failing, else success. */
    val checkoutEvent = MutableLiveData<Event<ResultState>>()
    /**
     * The screen reads [checkoutEvent] through this view.
     */
    val payMethodView: LiveData<Event<ResultState>> get() = checkoutEvent

    /** Where a picked card goes: true the phone code, false the partner's page. */
    val cardSelected = MutableLiveData<Event<Boolean>>()
    val cardSelectedView: LiveData<Event<Boolean>> get() = cardSelected

    /** The points check before the contact details (MinPtsLabelUpdater). */
    val addressState = MutableLiveData<Event<Result<Any?>>>()
    val addressView: LiveData<Event<Result<Any?>>> get() = addressState

    /** Whether the payment method section shows. */
    val couponCode = MutableLiveData<Boolean>()
    val couponCodeView: LiveData<Boolean> get() = couponCode

    /** What follows the payment method picked (ResolveSelectedCardJob). */
    val orderState = MutableLiveData<Event<DeliveryAction>>()
    val orderView: LiveData<Event<DeliveryAction>> get() = orderState

    /** The address the delivery check last named (its text first). */
    val addressEvent = MutableLiveData<Event<kotlin.Pair<String?, Any?>>>()

    /** Whether instructions are taken, and the ones given. */
    val loadingState = MutableLiveData<kotlin.Pair<Boolean, SpecialInstructions?>>()

    /** Card payments are switched off at the location. */
    var promoList = false

    /** The delivery estimate for the address shown, at the ordering time. */
    fun logout() {
        // The coroutine is built with this model and scope, then invoked directly.
        viewModelScope.launch { FetchEstimateCoroutine(this@CheckoutViewModel, this) () }
    }

    /** After the checks pass: the payment method decides the next screen. */
    fun page() {
        // Launched, so the next screen is decided after this returns.
        viewModelScope.launch { ResolveSelectedCardLauncher(this@CheckoutViewModel).run() }
    }

    /** The step's sections, again on each resume. */
    fun startObservers() {
        // Each call starts a new load; earlier ones are not cancelled.
        viewModelScope.launch { InitScreenCoroutine(this@CheckoutViewModel)() }
    }

    /** The card paid with last at this location, when no payment is chosen yet; else the chosen one shown. */
    suspend fun fetchPaymentSources() = RestoreLastCardLauncher(this).run()

    /** The payment methods offered and the one chosen, told again to the session's listeners. */
    fun refreshPaymentMethods() = session.refreshPaymentMethods()

    /** The order type cards show [list] (posted: the loaders run on IO). */
    @Suppress("UNCHECKED_CAST")
    fun updateCardList(list: List<*>?) = orderTypes.postValue(Resource.success(list as List<OrderType>?))

    /** The customer again (after a phone check). */
    fun updateUser() {
        // setValue is safe here because viewModelScope runs on the main thread.
        viewModelScope.launch { selectedUser.value = ensurePhoneNumber() }
    }
}
