/*
 * Suspends the caller while the view model loads payment settings on Dispatchers.IO.
 */
package app.payment.state

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadPaymentSettingsJob(
  val viewModel: PaymentMethodsViewModel,
) {
  suspend operator fun invoke() {
    withContext(Dispatchers.IO) {
      viewModel.loadPaymentSettings()
    }
  }
}
