/*
 * Creates view models with the integer kind choosing the class; modelClass is ignored and the
 * result is cast unchecked to T.
 */
package androidx.lifecycle

import androidx.lifecycle.viewmodel.CreationExtras
import controller.ControllerViewModel
import holder.HolderViewModel

/**
 * Factory whose [kind] selects which view model it creates.
 */
@Suppress("UNCHECKED_CAST")
class ViewModelFactory(@JvmField val kind: Int) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when (kind) {
            0 -> throw UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.")
            1 -> HolderViewModel() as T
            else -> ControllerViewModel() as T
        }
    }

    /**
     * For kinds other than 0, the default super.create delegates to create(modelClass), giving
     * HolderViewModel for 1 and ControllerViewModel otherwise. Kind 0 works only through this
     * overload.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return when (kind) {
            0 -> HandlesViewModel() as T
            else -> super.create(modelClass, extras)
        }
    }
}
