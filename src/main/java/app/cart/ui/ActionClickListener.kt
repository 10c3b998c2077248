/*
 * Handles taps on the cart screen's two controls, choosing the behavior from the action code given
 * at construction. EMPTY checks out or opens the menu, depending on whether the item list is
 * visible. Any other code shows the clear-cart dialog in the fragment's child fragment manager.
 */
package app.cart.ui

import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.cart.ClearCartDialog
import kotlinx.coroutines.launch

class ActionClickListener(private val fragment: CartFragment, private val action: Int) : View.OnClickListener {
	override fun onClick(view: View?) {
		when (action) {
			EMPTY -> {
				// with the item list shown the cart view model acts, otherwise the router does
				if ((fragment.binding!!.locationCurrentQuery as RecyclerView).visibility == View.VISIBLE) {
					val viewModel = fragment.viewModel
					// The work runs in the model's own scope, so it continues after the click
					// until that model is cleared.
					viewModel.viewModelScope.launch { viewModel.checkout() }
				} else {
					val router = fragment.router
					router.viewModelScope.launch { router.openMenu() }
				}
			}
			else -> {
				val dialog = ClearCartDialog()
				dialog.show(fragment.childFragmentManager, dialog.tag)
			}
		}
	}

	companion object {
		const val EMPTY = 0
		const val CLEAR_CART = 1
	}
}
