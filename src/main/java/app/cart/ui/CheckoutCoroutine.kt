/*
 * Adds a discounted item to the cart and reports the outcome on cart.liveData as a Resource. It
 * reports an error when the item's limit is reached or a restricted cart item blocks it, and
 * success after syncing otherwise.
 */
package app.cart.ui

import app.models.DiscountedItem
import com.braronia.app.R
import app.resource.Resource
import app.resource.Status

suspend fun checkoutCoroutine(
    cart: CartViewModel,
    item: DiscountedItem
) {
    val delivery = Resource
    // The limit check runs first, and when it hits, nothing is synced and the function returns.
    if (cart.isCartLimited(item.limitKey())) {
        cart.liveData.setValue(
            Resource(
                Status.ERROR,
                null,
                cart.context.getString(R.string.cart_max_items, item.maxItemsLabel())
            )
        )
        return
    }

    val locationId = cart.accountRepository.getLocationUuid()
    // When cartStatus holds true, the restricted-item check is skipped.
    if (cart.cartStatus.getValue() == true) {
        cart.store.sync(item.toCartItem(locationId), null, false)
        cart.liveData.setValue(delivery.success(null))
    } else if (cart.store.items.firstOrNull { it.isRestricted() } != null) {
        // A restricted item already in the cart blocks the checkout
        cart.liveData.setValue(
            Resource(
                Status.ERROR,
                null,
                cart.context.getString(R.string.cart_checkout_error_msg)
            )
        )
    } else {
        cart.store.sync(item.toCartItem(locationId), null, false)
        cart.liveData.setValue(delivery.success(null))
    }
}
