package app.actions

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar

/** Base of the app's bottom sheets; as [BaseFragment2], for a sheet. */
abstract class BaseBottomSheetFragment : BottomSheetDialogFragment() {
    /** The view snackbars are shown on; the fragment's view unless a screen names another. */
    open fun getRootView(): View? = view

    /** The sheet's model; null when it has none to attach. */
    open fun baseViewModel(): BaseViewModel? = null

    /** The sheet's back button closes it. */
    fun backPressed() = dismiss()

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
