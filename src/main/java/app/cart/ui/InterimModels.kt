package app.cart.ui

import android.app.Application
import app.actions.BaseViewModel
import app.certificate.CertificateRepository
import app.repository.CheckoutRepository

// The factory's kinds 3 and 5 name app.cart.CartViewModel and app.checkout.AccountViewModel, which
// are still out of the build (they rest on app.cart.ReactiveHandler and the checkout estimate
// calls). Until they come in, those kinds build these, with the constructors the factory calls;
// their callers (CheckoutActivity, the card screens) are out too.

/** Kind 3 until app.cart.CartViewModel comes in. */
class InterimCartSummaryViewModel(application: Application, val repository: CheckoutRepository) :
    BaseViewModel(application)

/** Kind 5 until app.checkout.AccountViewModel comes in. */
class InterimAccountViewModel(
    application: Application,
    val repository: CheckoutRepository,
    val cardRepository: CertificateRepository,
) : BaseViewModel(application)
