package app.checkout

import android.app.Application
import androidx.lifecycle.V_2
import app.checkout.AnyLiveData as MutableLiveData
import androidx.lifecycle.viewModelScope
import app.actions.BaseViewModel
import app.cart.ReactiveHandler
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

    val userFlow: V_2

    init{
        val savedCardFlow = application.observeActiveUser();
        // This is paired with removeListener in onCleared, so the session stops calling back into
        // a cleared model.
        session.addListener(this);
        viewModelScope.launch {
            withContext(Dispatchers.IO){
                // The login check runs on the IO dispatcher. The same refresh repeats on every
                // user change.
                savedCardStateMutable.setValue(Event(application.isUserLoggedIn()));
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
                savedCardStateMutable.setValue(Event(application.isUserLoggedIn()));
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
}
