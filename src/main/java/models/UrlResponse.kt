package models

import app.models.AppSettings
import app.models.PointsConfig
import com.braronia.app.core.models.ApiLocation

/** The merchant read from its own URL (GET {url}): its locations and app settings, loyalty and rewards. */
class UrlResponse(
    var uuid: String? = null,
    var name: String? = null,
    var merchantInfo: MerchantInfo? = null,
    var loyaltySettings: PointsConfig? = null,
    var rewards: ArrayList<Reward>? = null,
) {
    /**
     * The answer nests locations and app settings under merchantInfo; either stays null when not
     * sent.
     */
    class MerchantInfo(var locations: ArrayList<ApiLocation>? = null, var appSettings: AppSettings? = null)
}
