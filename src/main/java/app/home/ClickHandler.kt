/*
 * Builds a click listener for the order-details screen whose action depends on an integer code: 0
 * starts an account action, 1 opens the address list, and any other value shows an items fragment.
 */
package app.home

import android.view.View
import androidx.lifecycle.viewModelScope
import app.actions.OpenAccountAction
import kotlinx.coroutines.launch

internal fun ClickHandler(fragment: OrderDetailsFragment, action: Int): View.OnClickListener = View.OnClickListener {
    when (action)
    {
        0 ->
            fragment.addressRouter.run {
                // The coroutine runs in the router's view-model scope, not in the fragment's
                // lifecycle.
                viewModelScope.launch {
                    OpenAccountAction(this@run)
                }
            }
        1 -> fragment.addressRouter.openAddressList()
        else ->
            ItemsFragment()
                .apply { isEditing = false; pending = null }
                .present(fragment.childFragmentManager)
    }
}
