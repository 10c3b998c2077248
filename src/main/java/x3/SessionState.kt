/*
 * Carries two Boolean navigation flags for the address list in a map. fromBundle fills both from a
 * Bundle, each false where the Bundle lacks it, and both readers give false for a key the map
 * lacks.
 */
package x3

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of the address list: pick_address (checkout's picking mode) and arg_on_demand_delivery. */
class SessionState(@JvmField val arguments: HashMap<String, Any> = HashMap()) : NavArgs {
    fun isCheckout(): Boolean = arguments["pick_address"] as Boolean? ?: false

    fun onDemandDelivery(): Boolean = arguments["arg_on_demand_delivery"] as Boolean? ?: false

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SessionState = SessionState(
            hashMapOf(
                "pick_address" to bundle.getBoolean("pick_address", false),
                "arg_on_demand_delivery" to bundle.getBoolean("arg_on_demand_delivery", false)
            )
        )
    }
}
