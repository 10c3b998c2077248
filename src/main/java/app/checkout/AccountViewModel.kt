package app.checkout

import android.app.Application
import androidx.lifecycle.LiveData
import app.payment.PaymentMethod
import com.braronia.app.core.models.Address
import app.checkout.AnyLiveData as MutableLiveData
import androidx.lifecycle.viewModelScope
import app.actions.BaseViewModel
import app.cart.ReactiveHandler
import app.card.CardRequestBuilder
import app.certificate.CertificateRepository
import app.checkout3.CheckoutSession
import logging.Logger2 as Logger
import app.repository.CheckoutRepository
import app.event.Event
import app.resource.Failure
import payment.TokenizeCardRequest as CardRequest
import com.braronia.app.core.models.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AccountViewModel(
    app: Application,
    val application : CheckoutRepository ,
    val cardRepository: CertificateRepository) : BaseViewModel(app) {

    /**
     * AddressValidationJob skips validation when this and billingRequired are both false.
     */
    var canSaveCard = false;

    val session = CheckoutSession.getInstance(app)
    val repository: CheckoutRepository get() = application

    val billingStateMutable = MutableLiveData()
    val billingState :MutableLiveData = billingStateMutable

    val savedCardStateMutable = MutableLiveData()
    val savedCardState :MutableLiveData = savedCardStateMutable

    val userStateMutable = MutableLiveData()
    val userState :MutableLiveData = userStateMutable

    val cardSaveStateMutable = MutableLiveData()
    val cardSaveState :MutableLiveData = cardSaveStateMutable

    val submitStateMutable = MutableLiveData()
    val submitState :MutableLiveData = submitStateMutable

    val billingRequiredMutable = MutableLiveData()
    val billingRequired :MutableLiveData = billingRequiredMutable

    val userFlow: LiveData<Any?>

    init{
        val savedCardFlow = application.observeActiveUser();
        // This is paired with removeListener in onCleared, so the session stops calling back into
        // a cleared model.
        session.addListener(this);
        viewModelScope.launch {
            withContext(Dispatchers.IO){
                // The login check runs on the IO dispatcher. The same refresh repeats on every
                // user change.
                savedCardStateMutable.postValue(Event(application.isUserLoggedIn()));
            }
            Logger.log(" can Save card ${savedCardStateMutable.getValue()}")
        }
        userFlow = savedCardFlow.map(ReactiveHandler(this));
        viewModelScope.launch {
            val location = application.getCurrentLocation();
            // With no current location, a billing address is treated as not required.
            val billingEnabled = (location != null && location!!.billingAddressRequired())
            billingRequiredMutable.setValue(Event(billingEnabled))
        }
    }

    override fun onUserChanged(user :User?) {
        Logger.log("userChange name ${user?.fullName} ${user?.email}")
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                savedCardStateMutable.postValue(Event(application.isUserLoggedIn()));
            }
            Logger.log(" can Save card ${savedCardStateMutable.getValue()}")
        }
    }

    override fun onCleared() {
        super.onCleared()
        session.removeListener(this)
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun uploadCardFile(request:CardRequest): Any {
        val passwordResult = cardRepository.loadPassword();
        val password = passwordResult.getOrNull() ?: return Failure(passwordResult.errorMessage());
        val certificateResult = cardRepository.loadCertificate();
        val certFile = certificateResult.getOrNull() ?: return Failure(certificateResult.errorMessage());
        val certFileStream = certFile.inputStream()
        return application.uploadCardFile(request,password,certFileStream);
    }

    /** The card screen's title (CardInfoActivity shows it on its toolbar). */
    val title = androidx.lifecycle.MutableLiveData<String?>()

    fun setTitle(value: String?) {
        title.value = value
    }

    /** The card the session now pays with, once a card payment is chosen: the card screen closes on it. */
    val paymentResult = androidx.lifecycle.MutableLiveData<Event<PaymentMethod>>()

    override fun onPaymentMethodSelected(paymentMethod: PaymentMethod?) {
        if (paymentMethod?.cardEntity != null) paymentResult.value = Event(paymentMethod)
    }

    /** Whether the network is reachable while the screen follows it. */
    val networkState: LiveData<Boolean> get() = loading!!

    /** Whether the user may save the card (signed in), as [fetchPaymentMethod] records it in [canSaveCard]. */
    val paymentNonce: LiveData<Any?> get() = savedCardState

    fun fetchPaymentMethod(state: Any?) {
        canSaveCard = (state as Event<*>?)?.peekContent() == true
    }

    /** Whether the current location asks for a billing address, as [publishTokenizeResult] records it. */
    val threeDSecureLookup: LiveData<Any?> get() = billingRequired

    var isBillingAddressRequired = false

    fun publishTokenizeResult(state: Any?) {
        isBillingAddressRequired = (state as Event<*>?)?.peekContent() == true
    }

    /** The order's address, which the billing form starts from. */
    val billingAddress: LiveData<Address?> = androidx.lifecycle.MutableLiveData(session.address)

    /** The country and state the billing form names; none is chosen on this form yet. */
    val selectedState = androidx.lifecycle.MutableLiveData<RegionChoice>()
    val selectedCountry = androidx.lifecycle.MutableLiveData<RegionChoice>()

    /** The outcome of the card submitted through this model ([billingState]). */
    val transactionState: LiveData<Any?> get() = billingState

    /** Takes the outcome of a card submitted through another model of the screen. */
    fun handleTransactionResult(value: Any?) {
        if (value != null) billingStateMutable.value = value
    }

    /** The checkout's new-card sheet (CheckoutCardInfoFragment): its form's state, the card accepted, how a send ended, errors, messages, the billing form. */
    val cardFormState = androidx.lifecycle.MutableLiveData<com.braronia.app.checkout.cardInfo.CardFormState?>()
    val paymentToken = androidx.lifecycle.MutableLiveData<com.braronia.app.checkout.cardInfo.PaymentToken>()
    val cardSubmitState = androidx.lifecycle.MutableLiveData<com.braronia.app.checkout.cardInfo.CardSubmitState?>()
    val orderError = androidx.lifecycle.MutableLiveData<Throwable>()
    val snackBar = androidx.lifecycle.MutableLiveData<String?>()
    val billingAddressState = androidx.lifecycle.MutableLiveData<com.braronia.app.checkout.cardInfo.BillingAddressState?>()
    /** [isBillingAddressRequired] as the new-card sheet names it. */
    var billingAddressRequired: Boolean
        get() = isBillingAddressRequired
        @JvmName("markBillingAddressRequired") set(value) { isBillingAddressRequired = value }

    /**
     * Sends the sheet's card to be tokenized for the current location's merchant (kept among the
     * customer's cards when signed in): the accepted card comes back as [paymentToken], a refusal as
     * [cardSubmitState].
     */
    fun submitOrder(number: String, month: String, year: String, cvv: String, postalCode: String?, address: Address? = null) {
        viewModelScope.launch {
            val builder = CardRequestBuilder()
            builder.setNumber(number.replace(" ", ""))
            builder.setExpirationMonth(month)
            builder.setExpirationYear(year)
            builder.setCvv(cvv)
            builder.setPostalCode(postalCode)
            address?.let { builder.setAddress(it.address) }
            val digits = builder.number.orEmpty()
            if (digits.length > 6) builder.setFirstSix(digits.substring(0, 6))
            if (digits.length > 4) builder.setLastFour(digits.substring(digits.length - 4))
            val request = CardRequest().apply { fromBuilder(builder) }
            request.merchantPubKey = (application.getCurrentLocation() as com.braronia.app.core.models.ApiLocation?)?.merchantPubKey
            request.saveCard = (savedCardState.value as Event<*>?)?.peekContent() == true
            when (val result = withContext(Dispatchers.IO) { uploadCardFile(request) }) {
                is app.resource.Success<*> -> (result.value as cards.CardEntity).let {
                    paymentToken.value = com.braronia.app.checkout.cardInfo.PaymentToken(com.braronia.app.checkout.cardInfo.PaymentToken.Nonce(it.token ?: ""), it)
                }
                is Failure -> cardSubmitState.value = com.braronia.app.checkout.cardInfo.CardSubmitState.Error(result.message)
                else -> cardSubmitState.value = com.braronia.app.checkout.cardInfo.CardSubmitState.Error(
                    getApplication<Application>().getString(com.braronia.app.R.string.save_card_unknown_error))
            }
        }
    }
}

/** A country or state chosen for the billing address. */
class RegionChoice(val countryName: String?)
