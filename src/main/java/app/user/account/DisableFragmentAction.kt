/*
 * Callback for the disable screen. Action 0 returns a ViewModelFactory built from the activity's
 * application. Any other action launches RepositoryJobThree in the owner's viewModelScope and
 * returns Unit.
 */
package app.user.account

import androidx.lifecycle.viewModelScope
import app.actions.RepositoryJobThree
import com.braronia.app.user.delete.DisableFragment
import kotlinx.coroutines.launch
import location.ViewModelFactory

class DisableFragmentAction(private val fragment: DisableFragment, private val action: Int) : () -> Any? {

    override fun invoke(): Any? {
        when (action) {
            0 -> { val app = fragment.requireActivity().application
                return ViewModelFactory(
                    app,
                    4
                )
            }
            else -> { val owner = fragment.owner()
                // The job belongs to the owner's viewModelScope, so it is cancelled when that view
                // model is cleared.
                owner.viewModelScope.launch { RepositoryJobThree(owner).run() }
                return Unit }
        }
    }
}
