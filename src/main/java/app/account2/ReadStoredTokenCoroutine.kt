/*
 * Returns the entered contact; throws if it is null.
 */
package app.account2

internal suspend fun readStoredTokenCoroutine(viewModel: VerifyViewModel): String {
    return viewModel.inputContact!!
}
