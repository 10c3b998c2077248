/*
 * Runs the view model's phone sync on the IO dispatcher, emitting into a liveData builder's scope;
 * the class wraps that call so it can be handed over as the builder's block.
 */
package app.account2

import android.app.Application
import androidx.lifecycle.LiveDataScope
import com.braronia.app.core.models.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun sessionStartCoroutine(
    scope: LiveDataScope<*>,
    application: Application,
    user: User?,
    viewModel: VerifyViewModel
) {
    withContext(Dispatchers.IO) {
        // The star-typed scope is cast to the User? scope that phoneSync takes.
        @Suppress("UNCHECKED_CAST")
        viewModel.phoneSync(
            application,
            user,
            scope as LiveDataScope<User?>
        )
    }
}

/** [sessionStartCoroutine] as the block of a liveData builder (the verify form's user). */
class SessionStartCoroutine(
    val application: Application,
    val user: User?,
    val viewModel: VerifyViewModel,
    completion: kotlin.coroutines.Continuation<*>?,
) : suspend (LiveDataScope<User?>) -> Unit {
    override suspend fun invoke(scope: LiveDataScope<User?>) = sessionStartCoroutine(scope, application, user, viewModel)
}
