package app.payment.state

import app.models.PaymentMethods

// The payment-settings source PaymentMethodsViewModel reads.

/** The store the checkout orders from: the current location's id, null without one. */
suspend fun PaymentMethodsViewModel.getStoreNumber(): String? = repository.getCurrentLocation()?.uuid

/** The store's payment switches (card, cash on delivery, cash at pickup) from its checkout settings; none when they cannot be loaded. */
suspend fun PaymentMethodsViewModel.getPaymentSettings(storeNumber: String): List<PaymentMethods> =
    listOfNotNull(repository.fetchCheckoutSettings().getOrNull()?.paymentMethods)

/** A method chosen: the settings are read again, so a card choice meets the store's current switches. */
suspend fun PaymentMethodsViewModel.evaluate() = LoadPaymentSettingsJob(this)()
