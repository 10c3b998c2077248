/*
 * Looks up a customer by the entered contact; throws if it is null.
 */
package app.account2

internal suspend fun submitStoredValueCoroutine(viewModel: VerifyViewModel): app.resource.Result<String?> {
    return viewModel.repository.lookupCustomer(viewModel.inputContact!!)
}
