package app.cart

import android.os.Bundle
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.braronia.app.checkout.CheckoutActivity

/** The checkout's title follows the step shown: the toolbar's title text takes the destination's label. */
class DestinationListener(val activity: CheckoutActivity) : NavController.OnDestinationChangedListener {
    /**
     * Runs on every navigation change. A destination with no label sets a null title, which leaves
     * the text empty.
     */
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        (activity.binding.f as TextView).text = destination.label
    }
}
