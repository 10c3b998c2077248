/*
 * Reacts to taps on one account row. The action code picks between two coroutines:
 * userRefreshCoroutine, or userSyncCoroutine followed by closing the dialog. Both are launched in
 * the view model scope of the fragment registered as the adapter's listener.
 */
package app.account

import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.braronia.app.core.models.User
import com.braronia.app.user.login.AccountsFragment

class AccountClickListener(
    val adapter: UserAccountAdapter,
    val user: User,
    val action: Int
) :
    View.OnClickListener {

    /**
     * Action 0 (the row's delete) removes the tapped account from the device; any other action picks
     * it and closes the dialog.
     */
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val listener = adapter.listener
                // With no listener attached, the tap does nothing; a listener that is not an
                // AccountsFragment throws ClassCastException on the next line.
                if (listener != null) {
                    val viewModel = (listener as AccountsFragment).viewModel
                    viewModel.viewModelScope.launch {
                        userRefreshCoroutine(user, viewModel)
                    }
                }
            }
            else -> {
                val listener = adapter.listener
                if (listener != null) {
                    val fragment = listener as AccountsFragment
                    val viewModel = fragment.viewModel
                    viewModel.viewModelScope.launch {
                        userSyncCoroutine(user, viewModel)
                    }
                    // Dismissal happens right after the launch, without waiting for the sync
                    // coroutine to finish.
                    fragment.dismiss()
                }
            }
        }
    }
}
