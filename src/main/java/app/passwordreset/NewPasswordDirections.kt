package app.passwordreset

import android.os.Bundle
import androidx.navigation.NavDirections
import com.braronia.app.R

/** From the code screen to choosing the new password, with the [email] and the checked [code]. */
class NewPasswordDirections(val email: String, val code: String) : NavDirections {
    override val actionId: Int = R.id.action_otp_to_new_password
    /**
     * A fresh Bundle on each read, under the keys "email" and "code".
     */
    override val arguments: Bundle get() = Bundle().apply { putString("email", email); putString("code", code) }
}
