/*
 * Action 0 returns a ViewModelFactory for the fragment's application; any other code starts login
 * for a result with request code 111 and returns Unit.
 */
package app.cart.ui

import com.braronia.app.user.login.LoginActivity

class CartInitializer(val fragment: CartFragment, val action: Int) : () -> Any {
	override fun invoke(): Any {
		return when (action) {
			0 -> ViewModelFactory(fragment.requireActivity().application, 0)
			else -> {
				val context = fragment.requireContext()
				fragment.startActivityForResult(LoginActivity.createIntent(context, true), 111)
				Unit
			}
		}
	}
}
