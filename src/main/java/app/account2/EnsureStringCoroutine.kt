/*
 * Stores the input as the contact, with null becoming empty.
 */
package app.account2

internal fun ensureStringCoroutine(
    viewModel: VerifyViewModel,
    input: String?
) {
    viewModel.inputContact = input ?: ""
}
