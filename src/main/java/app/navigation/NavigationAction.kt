package app.navigation

import android.os.Bundle
import androidx.navigation.NavDirections

/** A navigation to the action (or destination) [actionId], without arguments. */
class NavigationAction(override val actionId: Int) : NavDirections {
    /**
     * Each action gets its own empty Bundle, because no arguments go with it.
     */
    override val arguments = Bundle()
}
