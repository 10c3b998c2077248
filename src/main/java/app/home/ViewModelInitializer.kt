/*
 * Builds the factory for one of ItemsFragment's viewModels delegates. Kind 0 gives
 * ViewModelFactory with the fragment and application. Kinds 1 and 2, and any other value, give the
 * cart factory with the application and 21, 0 or 25 respectively.
 */
package app.home

import androidx.lifecycle.ViewModelProvider
import app.cart.ui.ViewModelFactory as CartViewModelFactory

// Supplies the view model factories for the fragment's delegates.
class ViewModelInitializer(val fragment: ItemsFragment, val kind: Int) :
    () -> ViewModelProvider.Factory {

    /**
     * The delegate calls this when its view model is first accessed, so requireActivity throws if
     * that access happens before the fragment is attached.
     */
    override fun invoke(): ViewModelProvider.Factory {
        val f = fragment
        return when (kind) {
            0 -> {
                ViewModelFactory(
                    f,
                    f.requireActivity().application
                )
            }

            1 -> {
                CartViewModelFactory(
                    f.requireActivity().application, 21
                )
            }

            2 -> {
                CartViewModelFactory(
                    f.requireActivity().application, 0
                )
            }

            else -> {
                CartViewModelFactory(
                    f.requireActivity().application, 25
                )
            }
        }
    }
}
