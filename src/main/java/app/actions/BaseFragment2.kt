package app.actions

import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar

/**
 * Base of the app's screens: its model follows the network while the screen is resumed, and
 * messages are shown as snackbars on [getRootView].
 */
abstract class BaseFragment2 : Fragment() {
    /** The view snackbars are shown on; the fragment's view unless a screen names another. */
    open fun getRootView(): View? = view

    /** The screen's model; null when it has none to attach. */
    open fun baseViewModel(): BaseViewModel? = null

    /** Loads the screen's data again. */
    open fun reload() {}

    fun showSnackbar(message: String, duration: Int) {
        getRootView()?.let { Snackbar.make(it, message, duration).show() }
    }

    override fun onResume() {
        super.onResume()
        baseViewModel()?.attach(requireContext())
    }

    override fun onPause() {
        super.onPause()
        baseViewModel()?.detach(requireContext())
    }
}
