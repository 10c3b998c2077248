package summary

import app.checkout.CheckoutViewModel

/** Once the order is placed, the checkout session starts afresh: the cart is emptied and the order's choices dropped. */
suspend fun CheckoutViewModel.restoreBackup() = checkoutInteractor.reset()
