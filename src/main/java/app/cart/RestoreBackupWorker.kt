package app.cart

import androidx.lifecycle.LiveDataScope
import com.braronia.app.core.models.User

/** On a user change the cart's figures are loaded again for that user, who is passed on. */
class RestoreBackupWorker(private val viewModel: CartViewModel, private val user: User?, continuation: Any?) :
    suspend (LiveDataScope<Any?>) -> Unit {
    override suspend fun invoke(scope: LiveDataScope<Any?>) {
        viewModel.refresh()
        scope.emit(user)
    }
}
