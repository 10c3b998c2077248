/*
 * One click listener class serves several row kinds, and target and item are cast according to the
 * action code. For codes 0 to 2, target is the RelatedAdapter and item is a CartItem. Any other
 * code treats them as a ModifierAdapter and a Modifier. Add and subtract launch work in the cart
 * model's scope. Remove only opens a confirmation alert, and the confirm button's
 * RefreshCartAction performs the actual removal at the stored position.
 */
package app.cart.ui

import android.os.Parcelable
import android.view.View
import androidx.lifecycle.viewModelScope
import com.braronia.app.R
import com.braronia.app.core.models.Modifier
import app.actions.BaseFragment2.Companion as UserUtils
import app.models.CartItem
import app.modifiers.ModifierAdapter
import kotlinx.coroutines.launch
import kotlin.math.max

class ItemClickListener(private val target: Any?, private val item: Any?, private val position: Int, private val action: Int) : View.OnClickListener {
	override fun onClick(view: View?) {
		when (action) {
			ADD_ITEM -> {
				val adapter = target as RelatedAdapter
				val item = item as CartItem
				val host = adapter.cartHost
				// Without a host fragment, the click does nothing.
				if (host != null) {
					val viewModel = (host as CartFragment).viewModel
					viewModel.viewModelScope.launch { viewModel.addItem(position, item) }
				}
			}
			SUBTRACT_ITEM -> {
				val adapter = target as RelatedAdapter
				val item = item as CartItem
				val host = adapter.cartHost
				if (host != null) {
					val viewModel = (host as CartFragment).viewModel
					viewModel.viewModelScope.launch { viewModel.decrementItem(position, item) }
				}
			}
			REMOVE_ITEM -> {
				val adapter = target as RelatedAdapter
				val item = item as CartItem
				val host = adapter.cartHost
				if (host != null) {
					val fragment = host as CartFragment
					// The item's name is formatted into the confirmation message.
					val message = String.format(fragment.getString(R.string.cart_item_delete_confirmation), item.name)
					UserUtils.showAlert(fragment,
							fragment.getString(R.string.cart_item_delete_title),
							message,
							fragment.getString(R.string.cart_item_delete_action),
							null, fragment.getString(android.R.string.cancel),
							RefreshCartAction(fragment, position),
							null,
							null)
				}
			}
			else -> {
				val modifierAdapter = target as ModifierAdapter
				val modifier = item as Modifier
				// Quantity never goes below zero: 3 becomes 2, 1 becomes 0, and 0 stays 0. The
				// listener is then told which position changed.
				modifier.qty = max(0, modifier.qty - 1)
				modifierAdapter.listener.onQuantityChanged(position)
			}
		}
	}

	companion object {
		private const val ADD_ITEM = 0
		private const val SUBTRACT_ITEM = 1
		private const val REMOVE_ITEM = 2
	}
}
