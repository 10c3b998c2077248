package app.backpress

import com.braronia.app.checkout.obrenex.ObreNexFragment
import obrenex.ObreNexClickListener

/** A dialog action bound to a screen; kind 5 switches the checkout sign-up (an existing account) to the login screen. */
class SwitchAction(val target: Any, val kind: Int) : () -> Any? {
    /**
     * target must be an ObreNexFragment. The listener always gets 1, whatever kind holds.
     */
    override fun invoke(): Any? = ObreNexClickListener(target as ObreNexFragment, 1).onClick(null)
}
