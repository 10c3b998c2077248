/*
 * Resolves a picked payment method into a result action on Dispatchers.IO, records the selection
 * on the checkout session when the result is a success, and posts the result wrapped in an Event
 * to resultLiveData. It reads paymentsDisabled and repository from the view model, so
 * loadPaymentSettings must have finished for the disabled check to reflect the store's settings.
 */
package app.payment.state

import android.app.Application
import app.checkout3.ErrorAction
import app.checkout3.LoginStatus
import app.checkout3.PaymentsDisabled
import app.checkout3.RequestPhoneVerify
import app.checkout3.SuccessMethod
import app.event.Event
import app.payment.PaymentMethod
import app.payment.PaymentType
import com.braronia.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger2

class StartPaymentResolveJob(
  private val request: PaymentMethod?,
  private val viewModel: PaymentMethodsViewModel,
) {
  suspend operator fun invoke() {
    withContext(Dispatchers.IO) {
      val paymentHandler = viewModel.paymentHandler
      val result =
        when {
          request == null ->
            ErrorAction(
              viewModel
                .getApplication<Application>()
                .getString(R.string.error_message),
            )
          else ->
            when (request.type) {
              // Cash asks for phone verification only when SMS verification is required and the
              // phone is not yet verified; for example, required and unverified gives
              // RequestPhoneVerify, and any other combination gives SuccessMethod.
              PaymentType.cash -> {
                val validSms =
                  paymentHandler.isSmsVerificationRequired(request)
                val phoneVerified = paymentHandler.isPhoneVerified
                Logger2.instance.log("setPayMethod phoneVerified $phoneVerified")
                if (validSms && !phoneVerified) {
                  RequestPhoneVerify(paymentHandler.user?.phone, request.hint)
                } else {
                  SuccessMethod(null)
                }
              }
              // A credit card never succeeds directly here: it yields either PaymentsDisabled or
              // the user's login state.
              PaymentType.creditcard -> {
                if (viewModel.paymentsDisabled) {
                  PaymentsDisabled
                } else {
                  LoginStatus(
                    viewModel.repository.isUserLoggedIn(),
                  )
                }
              }
              else ->
                ErrorAction(
                  viewModel
                    .getApplication<Application>()
                    .getString(R.string.error_message),
                )
            }
        }
      // Only a success changes the session's selection, and every branch sets selectedPayment
      // before calling refreshPaymentMethods.
      if (result is SuccessMethod) {
        when {
          request == null -> {
            paymentHandler.selectedPayment = null
            paymentHandler.refreshPaymentMethods()
          }
          // The card data is attached after the refresh, onto whatever selectedPayment holds at
          // that point.
          request.isCardPayment -> {
            paymentHandler.selectedPayment = request
            request.type = PaymentType.creditcard
            paymentHandler.refreshPaymentMethods()
            paymentHandler.selectedPayment?.cardEntity =
              paymentHandler.cardInfo
          }
          // As for card payments, the request's type is overwritten in place before the refresh.
          paymentHandler.isSmsVerificationRequired(request) -> {
            paymentHandler.selectedPayment = request
            request.type = PaymentType.cash
            paymentHandler.refreshPaymentMethods()
          }
          else -> {
            paymentHandler.selectedPayment = request
            paymentHandler.refreshPaymentMethods()
          }
        }
      }
      // Posted: this runs on the IO dispatcher.
      viewModel.resultLiveData.postValue(Event(result))
    }
  }
}
