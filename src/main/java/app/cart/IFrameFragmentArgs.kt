package app.cart

import android.os.Bundle
import androidx.navigation.NavArgs

/** IFrameFragment's argument: the address of the page it shows. */
data class IFrameFragmentArgs(val url: String?) : NavArgs {
    companion object {
        /**
         * A bundle without "url" gives a null url, not an error.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = IFrameFragmentArgs(bundle.getString("url"))
    }
}
