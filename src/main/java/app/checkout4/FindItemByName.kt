package app.checkout4

import app.models.CartItem

// Returns the item only when exactly one cart item carries the given name.
fun MainViewModel.findItemByName(itemName: String?): CartItem? =
    itemName?.let { name ->
        cartStore.items.singleOrNull { it.itemName == name }
    }
