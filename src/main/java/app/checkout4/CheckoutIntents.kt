package app.checkout4

import android.content.Context
import android.content.Intent

/** Intents that open the checkout. */
object CheckoutIntents {
    @JvmStatic
    fun create(context: Context, requestResult: Boolean, mode: Int): Intent =
        Intent(context, com.braronia.app.checkout.CheckoutActivity::class.java)
            .putExtra("extra_request_result", requestResult)
            .putExtra("extra_mode", mode)
}
