package app.account2

/**
 * Throws if no contact has been set before lookup.
 */
internal suspend fun submitStoredValueCoroutine(viewModel: VerifyViewModel): Any {
    return viewModel.repository.checkPhone(viewModel.inputContact!!)
}
