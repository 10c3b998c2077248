package app.cart

import androidx.lifecycle.ViewModelProvider
import app.cart.ui.ViewModelFactory
import app.home.WebFragment
import app.viewmodels.AppViewModel

// What ReactiveHandler's kind 7 asks of the article page (WebFragment).

/** The page's views (set once its view is made). */
fun WebFragment.requireBinding() = binding

/** Leaves the page. */
fun WebFragment.closeScreen() = requireActivity().onBackPressedDispatcher.onBackPressed()

/** The activity's model, which holds the screen's title (the cart factory's kind 23). */
fun WebFragment.mainViewModel(): AppViewModel =
    ViewModelProvider(requireActivity(), ViewModelFactory(requireActivity().application, 23))[AppViewModel::class.java]
