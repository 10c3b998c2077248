/*
 * Fetches checkout settings from the repository and returns the raw Result.
 */
package app.checkout4

import app.resource.Result
import com.braronia.app.core.models.CheckoutSettings

suspend fun MainViewModel.awaitSessionRefresh(): Result<CheckoutSettings> =
    repository.fetchCheckoutSettings()
