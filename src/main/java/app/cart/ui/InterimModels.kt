package app.cart.ui

import android.app.Application
import app.actions.BaseViewModel
import app.certificate.CertificateRepository
import app.repository.CheckoutRepository

// The factory's kind 5 names app.checkout.AccountViewModel, which is still out of the build (it
// rests on app.cart.ReactiveHandler). Until it comes in, that kind builds this, with the
// constructor the factory calls; its callers (the card screens) are out too.

/** Kind 5 until app.checkout.AccountViewModel comes in. */
class InterimAccountViewModel(
    application: Application,
    val repository: CheckoutRepository,
    val cardRepository: CertificateRepository,
) : BaseViewModel(application)
