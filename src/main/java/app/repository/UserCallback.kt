package app.repository

import com.braronia.app.core.models.User
import com.braronia.app.user.login.LoginFragment

/** The login screen's "not now" to biometrics for [user] (kind 7): the login finishes without them. */
class UserCallback(private val kind: Int, private val fragment: LoginFragment, private val user: User) : () -> Any? {
    /**
     * Finishing the login is the whole response, and its result is what this callback returns.
     */
    override fun invoke(): Any? = fragment.onLoggedIn()
}
