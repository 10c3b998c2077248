package app.checkout4

import android.content.Context
import android.content.Intent

/** Intents that open the checkout. */
object CheckoutIntents {
    /** The checkout screen is named by class name while CheckoutActivity is not in the build yet. */
    @JvmStatic
    fun create(context: Context, requestResult: Boolean, mode: Int): Intent =
        Intent().setClassName(context, "com.braronia.app.checkout.CheckoutActivity")
            .putExtra("extra_request_result", requestResult)
            .putExtra("extra_mode", mode)
}
