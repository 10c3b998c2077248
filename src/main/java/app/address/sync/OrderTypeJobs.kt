package app.address.sync

import app.models.OrderType

/** The order types the step offers, as the session holds them (LoadOrderTypesJob). */
class DetailViewModel(private val viewModel: CheckoutViewModel) {
    /**
     * Null when the session holds no order types.
     */
    fun run(): ArrayList<OrderType>? = viewModel.session.getAvailableOrderTypes()
}

/** Shows the order types loaded as the step's order type cards (LoadOrderTypesJob). */
class FetchInboxWorker(private val viewModel: CheckoutViewModel, private val orderTypes: ArrayList<OrderType>?) {
    /**
     * Posts, so this works from the IO loaders.
     */
    fun run() = viewModel.updateCardList(orderTypes)
}
