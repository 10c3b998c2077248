/*
 * Submits the user along with the Address found as the second item of a Pair in phoneUpdate, if
 * there is one. On success, that address becomes the default.
 */
package app.address.sync

import com.braronia.app.core.models.Address

internal class ResolveAddressCoroutine(private val viewModel: CheckoutViewModel) {
    suspend operator fun invoke() {
        val user = viewModel.ensurePhoneNumber()
        val addressP =
            viewModel.phoneUpdate.value?.data as? Pair<*, *>
        val updateUser = viewModel.session.submitUser(user= user, address = addressP?.second as? Address)
        if (updateUser.success) {
            // phoneUpdate is read again here, after submitUser returns.
            val addressPair =
                viewModel.phoneUpdate.value?.data as? Pair<*, *>
            (addressPair?.second as? Address)?.let {
                viewModel.repository.setDefaultAddress(it)
            }
        }
    }
}
