package app.checkout4

import android.content.Context
import android.content.Intent
import com.braronia.app.user.login.LoginActivity

/**
 * The splash's sign-in intent. Its caller's `create(context, false, 6)` has the shape of a compiled
 * default-argument call (a placeholder, then the mask 6): the login screen with its defaults.
 */
object CheckoutIntents {
    /**
     * The mask is not read, so every mask gives the same login intent.
     */
    @JvmStatic
    fun create(context: Context, requestResult: Boolean, mask: Int): Intent =
        LoginActivity.createIntent(context, requestResult)
}
