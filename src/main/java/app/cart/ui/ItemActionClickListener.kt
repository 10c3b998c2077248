/*
 * On click, whatever the action code, removes the item through the host fragment's router; when
 * the host is null, nothing happens.
 */
package app.cart.ui

import android.view.View
import app.models.CartItem

class ItemActionClickListener(
	private val adapter: RelatedAdapter,
	private val item: CartItem,
	private val action: Int
) : View.OnClickListener {
	override fun onClick(view: View?) {
		when (action) {
			REMOVE_ITEM -> {
				(adapter.cartHost as CartFragment?)?.router?.removeItem(item)
			}
			else -> {
				(adapter.cartHost as CartFragment?)?.router?.removeItem(item)
			}
		}
	}

	companion object {
		private const val REMOVE_ITEM = 0
	}
}
