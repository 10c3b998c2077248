/*
 * Saves the group with its modifiers through the `CartStore`, and only on success hands it to
 * `itemSyncer.sync`.
 */
package app.modifiers

import app.models.CartItem
import app.resource.Result

suspend fun saveGroupCoroutine(viewModel: ModifierViewModel, group: CartItem?) {
    val saved = viewModel.repository.save(group, group?.modifiers, true)
    if (saved is Result.Success) {
        group?.let { viewModel.itemSyncer.sync(it) }
    }
}
