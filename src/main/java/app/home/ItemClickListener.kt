/*
 * Handles a tap on a discounted item: in redeem mode it removes the item by rewardUuid, otherwise
 * it passes the whole item to checkout.
 */
package app.home

import android.view.View
import app.models.DiscountedItem

class ItemClickListener(
    private val isRedeem: Boolean,
    private val owner: OrderDetailsFragment,
    private val item: DiscountedItem
) : View.OnClickListener {
    override fun onClick(view: View) {
        val owner = owner
        val item = item
        if (isRedeem) {
            val id = item.rewardUuid
            owner.getOrdersViewModel().removeById(id)
        } else {
            owner.getOrdersViewModel().checkout(item)
        }
    }
}
