/*
 * Routes a click on the delete screen to one of two destinations. Action 0 goes to the email
 * destination, and any other value goes to the phone destination.
 */
package app.user.account

import com.braronia.app.R
import android.view.View
import com.braronia.app.user.delete.DeleteFragment
import androidx.navigation.ActionOnlyNavDirections

class DeleteClickListener(private val fragment: DeleteFragment, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                fragment.navigate(ActionOnlyNavDirections(R.id.user_email))
            }
            else -> {
                fragment.navigate(ActionOnlyNavDirections(R.id.user_phone))
            }
        }
    }
}
