package x3

import android.os.Bundle
import androidx.navigation.NavArgs
import com.braronia.app.core.models.Address

/** Arguments of the address menu: the address it acts on. */
class AddressMenuArgs(@JvmField val arguments: HashMap<String, Any?> = HashMap()) : NavArgs {
    /**
     * Null when the bundle held no address; a value of another type throws ClassCastException.
     */
    fun address(): Address? = arguments["address"] as Address?

    companion object {
        // Bundle.get is deprecated; the untyped read is kept here.
        @Suppress("DEPRECATION")
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddressMenuArgs = AddressMenuArgs(hashMapOf("address" to bundle.get("address")))
    }
}
