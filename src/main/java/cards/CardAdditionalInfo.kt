package cards

import com.google.gson.annotations.SerializedName

/** Extra card details, stored as JSON in cards.additionalInfo. */
class CardAdditionalInfo(
    @SerializedName("name") var name: String? = null,
    @SerializedName("zip") var zip: String? = null,
)
