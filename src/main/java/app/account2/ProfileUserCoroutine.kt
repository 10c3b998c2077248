package app.account2

import android.app.Application
import androidx.lifecycle.LiveDataScope
import com.braronia.app.core.models.User
import kotlin.coroutines.Continuation

/** Emits the active user to the profile form, its verified phone noted as the current one. */
class ProfileUserCoroutine(
    val application: Application,
    val user: User?,
    val viewModel: ProfileViewModel,
    completion: Continuation<*>?,
) : suspend (LiveDataScope<User?>) -> Unit {
    override suspend fun invoke(scope: LiveDataScope<User?>) {
        // Only a verified phone becomes the current one. The status is updated either way, even
        // for a null user.
        if (user?.phoneVerified == true) viewModel.currentPhone = user.phone
        viewModel.updatePhoneStatus(user?.phone)
        scope.emit(user)
    }
}
