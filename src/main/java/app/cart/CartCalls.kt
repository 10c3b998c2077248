package app.cart

import androidx.lifecycle.LiveData
import app.models.CartItem
import app.repository.CheckoutRepository

// The cart calls of the checkout repository, over the local cart store: the cart belongs to the
// current location, so its id is that location's uuid and its items are the lines made there.

suspend fun CheckoutRepository.getCartId(): String? = getLocationUuid()

/**
 * Lines without a location belong to every cart, so items added before a location was set still
 * show.
 */
fun CheckoutRepository.getItems(cartId: String): List<CartItem> =
    CartStore.getInstance(context).getCartItems().filter { it.locationId == null || it.locationId == cartId }

/** The cart's lines after each change. */
fun CheckoutRepository.observeCart(): LiveData<ArrayList<CartItem>> = CartStore.getInstance(context).liveItems
