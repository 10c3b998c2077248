package app.checkout4

import app.checkout3.Result
import com.braronia.app.core.models.CheckoutSettings

/**
 * Failures come back in the Result rather than being handled here.
 */
suspend fun MainViewModel.awaitSessionRefresh(): Result<CheckoutSettings> =
    repository.fetchCheckoutSettings()
