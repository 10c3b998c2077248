package app.repository

import com.braronia.app.core.models.User
import com.braronia.app.user.reset.NewPasswordFragment

/**
 * A dialog action bound to a screen and an argument; the new-password screen's is kind 8 (as
 * [ScopedLambda]'s last kind): the user signed in with the new password closes the login screen,
 * no user sends the screen back.
 */
class FragmentAction(val kind: Int, val receiver: Any?, val argument: Any?) : () -> Any? {
    /**
     * receiver must be a NewPasswordFragment, or the cast throws ClassCastException.
     */
    override fun invoke(): Any? = (receiver as NewPasswordFragment).let { f ->
        if (argument as User? != null) f.onLoggedIn() else f.navigateBack()
        // Always returns Unit.
        Unit
    }
}
