package helpers

import app.order.trackingUrl

/** Links shown in the app: a tracking link as a full https address. */
object PriceHistoryUtils {
    /**
     * The result is nullable; check it before opening the link.
     */
    @JvmStatic fun normalizeUrl(url: String): String? = url.trackingUrl()
}
