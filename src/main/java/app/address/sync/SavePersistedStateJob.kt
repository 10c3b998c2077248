/*
 * Loads persisted state on the IO dispatcher as a Triple, then casts each of its three parts to
 * String and passes them to showErrorMessage; a part that is not a String throws
 * ClassCastException.
 */
package app.address.sync

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SavePersistedStateJob(private val viewModel: CheckoutViewModel) {

    suspend fun run() {
        // Загружаем три строковых значения в IO-потоке
        val menuState = withContext(Dispatchers.IO) {
            LoadPersistedState(viewModel).run()
        } as Triple<*, *, *>

        // Передаём полученные значения во viewModel
        viewModel.showErrorMessage(
            menuState.first as String,
            menuState.second as String,
            menuState.third as String
        )
    }
}
