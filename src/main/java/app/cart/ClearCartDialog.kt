/*
 * Builds a two-button alert; the negative button has a null listener, so it only dismisses and
 * leaves the cart untouched.
 */
package app.cart

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.braronia.app.R

/** Asks before the cart is emptied; confirming clears the local cart store. */
class ClearCartDialog : DialogFragment() {
    /**
     * Called whenever DialogFragment needs its dialog; requireContext throws if the fragment is no
     * longer attached.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.reset_cart_dialog_title)
            .setPositiveButton(R.string.cart_clear) { _, _ -> CartStore.getInstance(requireContext()).clear() }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
}
