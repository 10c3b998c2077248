package app.account2

import kotlinx.coroutines.CoroutineScope

/** Sends the one-time code to the phone typed on the account page (ViewModelFactoryLambda kind 2). */
class PhoneLoader(val viewModel: VerifyViewModel, val phone: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // These run one after the other in this coroutine; the load starts only after the refresh
        // returns.
        initAndRefreshCoroutine(viewModel, phone)
        loadAndPostCoroutine(viewModel)
    }
}
