/*
 * Fetches payment sources, then refreshes payment methods, in this coroutine. The account, address
 * and order observers run as separate viewModelScope jobs, and this call does not wait for them.
 */
package app.address.sync

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class InitScreenCoroutine(private val viewModel: CheckoutViewModel) {
    suspend operator fun invoke() {
        viewModel.fetchPaymentSources()
        viewModel.viewModelScope.launch { AccountViewModel(viewModel) () }
        viewModel.viewModelScope.launch { AddressObserver(viewModel) () }
        viewModel.refreshPaymentMethods()
        viewModel.viewModelScope.launch { OrderObserver(viewModel) () }
    }
}
