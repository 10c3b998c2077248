/*
 * Returns a factory chosen by index: 0 and 1 give a ViewModelFactory with the application and 19
 * or 21, 2 gives a FragmentViewModelFactory for the fragment, and any other index shows the
 * tutorial and returns that call's result.
 */
package app.home

import app.cart.ui.ViewModelFactory

class ProviderSupplier(private val homeFragment: HomeFragment, private val index: Int) :
    ActionCallback {

        override fun invoke(): Any = with(homeFragment){
            when (index) {
                0 -> {
                    ViewModelFactory(
                        requireActivity().application,
                        19
                    )
                }
                1 -> {
                    ViewModelFactory(
                        requireActivity().application,
                        21
                    )
                }

                2 -> FragmentViewModelFactory(this)
                else -> showTutorial()
            }
        }

}
