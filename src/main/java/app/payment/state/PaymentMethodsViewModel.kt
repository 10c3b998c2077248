/*
 * Holds the payment-method screen state and reacts to session callbacks. A loaded list becomes a
 * Resource on paymentMethodsLiveData, a selection launches evaluate in viewModelScope, and
 * loadPaymentSettings sets the paymentsDisabled flag that StartPaymentResolveJob reads for credit
 * cards. The lateinit session, repository and LiveData fields must be assigned before these run,
 * and onCleared unregisters from paymentHandler, so it needs the session too.
 */
package app.payment.state

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.viewModelScope
import app.actions.BaseViewModel
import app.checkout3.CheckoutSession
import app.checkout3.DeliveryAction
import app.event.Event
import app.payment.PaymentMethod
import app.repository.CheckoutRepository
import app.resource.Resource
import app.resource.Status
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rules.PaymentRules

class PaymentMethodsViewModel(
  application: Application,
) : BaseViewModel(application) {
  lateinit var repository: CheckoutRepository
  lateinit var paymentHandler: CheckoutSession

  lateinit var resultLiveData: androidx.lifecycle.MutableLiveData<Event<DeliveryAction?>>
  lateinit var loadingLiveData: androidx.lifecycle.MutableLiveData<Boolean>
  lateinit var paymentMethodsLiveData:
    androidx.lifecycle.MutableLiveData<Resource<java.util.ArrayList<PaymentMethod>>>
  lateinit var pendingLiveData: androidx.lifecycle.MutableLiveData<Boolean>

  var paymentsDisabled = false
  override fun onCleared() {
    super.onCleared()
    paymentHandler.removeListener(this)
  }

  suspend fun loadPaymentSettings() {
    // A null store number ends the load early and leaves paymentsDisabled at its previous value,
    // which is false by default.
    val storeNumber = withContext(Dispatchers.IO) { getStoreNumber() } ?: return
    val paymentSettings = withContext(Dispatchers.IO) { getPaymentSettings(storeNumber) }
    paymentsDisabled = PaymentRules.arePaymentsDisabled(ArrayList(paymentSettings))
  }

  override fun onPaymentMethodsChanged(paymentMethods: java.util.ArrayList<PaymentMethod>?) {
  }

  override fun onPaymentMethodSelected(paymentMethod: PaymentMethod?) {
    viewModelScope.launch {
      evaluate()
    }
  }

  override fun onPaymentMethodsLoaded(paymentMethods: java.util.ArrayList<PaymentMethod>?) {
    postPaymentMethods(paymentMethods)
  }

  private fun postPaymentMethods(paymentMethods: java.util.ArrayList<PaymentMethod>?) {
    // Assigns value directly, so this must run on the main thread.
    paymentMethodsLiveData.value =
      when {
        // Null and empty lists both become an ERROR resource with no data; for example, an empty
        // list yields Status.ERROR with the unavailable message.
        paymentMethods == null || paymentMethods.isEmpty() ->
          Resource(
            Status.ERROR,
            null,
            "Payment Methods unavailable",
          )
        else ->
          Resource.success(
            paymentMethods,
          )
      }
  }

  override fun onSharedPreferenceChanged(
    sharedPreferences: SharedPreferences?,
    key: String?,
  ) {
  }
}
