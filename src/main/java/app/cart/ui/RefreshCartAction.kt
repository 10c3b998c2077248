/*
 * When invoked, removes the cart item at the position fixed at construction, running the removal
 * in the cart model's scope.
 */
package app.cart.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class RefreshCartAction(val fragment: CartFragment, val position: Int) : () -> Unit {
	override fun invoke() {
		val viewModel = fragment.viewModel
		viewModel.viewModelScope.launch { viewModel.removeItem(position) }
	}
}
