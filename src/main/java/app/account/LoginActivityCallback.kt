package app.account

import com.braronia.app.user.login.LoginActivity

/** Passes a boolean event on to the login activity. */
class LoginActivityCallback(
    val activity: LoginActivity,
    val branch: Int,
) : (Boolean) -> Unit {
    /**
     * The boolean is ignored, and both branches make the same call.
     */
    override fun invoke(result: Boolean) {
        when (branch) {
            0 -> activity.onLoginResult()
            else -> activity.onLoginResult()
        }
    }
}
