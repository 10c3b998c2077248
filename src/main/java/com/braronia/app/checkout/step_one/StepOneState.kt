package com.braronia.app.checkout.step_one

import app.checkout3.CheckoutSession
import com.braronia.app.checkout.CheckoutActivity

/** The checkout activity's shared model (factory kind 6), which the payment screens report to. */
fun StepOneFragment.sharedState(): app.checkout.CheckoutViewModel = (requireActivity() as CheckoutActivity).sharedViewModel()

/** The payment screens' next action (a DeliveryAction). */
val app.checkout.CheckoutViewModel.loadingFlag get() = checkoutState

/** Set once the phone's code is accepted. */
val app.checkout.CheckoutViewModel.statusFlag get() = otpVerified

/** Whether a customer is signed in (the session holds a signed-in user's record). */
fun CheckoutSession.isSignedIn(): Boolean = user?.apiToken != null
