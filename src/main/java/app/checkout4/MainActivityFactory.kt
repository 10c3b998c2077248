/*
 * Produces a result chosen by the type code fixed at construction: a view-model factory for codes
 * 0 to 2, or, for any other code, a refresh of the activity that returns Unit.
 */
package app.checkout4

import androidx.lifecycle.viewModelScope
import com.braronia.app.main.MainActivity
import factory.ActivityViewModelFactory
import kotlinx.coroutines.launch
import app.cart.ui.ViewModelFactory

class MainActivityFactory(activity: MainActivity, type: Int) :
    () -> Any {
    val type: Int
    val activity: MainActivity

    init {
        this.type = type
        this.activity = activity
    }

    override fun invoke(): Any {
        when (type) {
            0 -> {
                // Codes 0 and 1 build the same ViewModelFactory and differ only in the integer
                // passed, 24 versus 21.
                return ViewModelFactory(activity.application, 24)
            }
            1 -> {
                return ViewModelFactory(activity.application, 21)
            }
            2 -> {
                return ActivityViewModelFactory(activity)
            }
            else -> {
                // Any code other than 0 to 2 launches RestoreBackupWorker on the view model's
                // scope and does not wait for it before reloading the menu and navigation.
                val vm: MainViewModel = activity.viewModel()
                vm.viewModelScope.launch { RestoreBackupWorker(vm) }
                activity.reloadMenu()
                activity.refreshNavigation()
                return Unit
            }
        }
    }
}
