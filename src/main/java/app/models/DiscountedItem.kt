package app.models

import com.braronia.app.core.models.Image
import com.google.gson.annotations.SerializedName

/** A menu item the user may get at a reward price; kept as JSON in user.discountedItems. */
class DiscountedItem(
    @SerializedName("id") var id: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("price") var price: Long? = null,
    @SerializedName("modifiers") var modifiers: HashMap<String?, Any?>? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("isUsed") var isUsed: Boolean? = null,
    @SerializedName("image") var image: Image? = null,
    @SerializedName("rewardUuid") var rewardUuid: String? = null,
    @SerializedName("locationId") var locationId: String? = null,
) : java.io.Serializable {
    /** For Kotlin callers written against the Java getter (ShowPendingCoroutine). */
    @JvmName("idValue") fun getId(): String? = id

    /** What limits the item in the cart: its reward, which one order uses once. */
    fun limitKey(): String? = rewardUuid

    /** How many of the item one reward gives. */
    fun maxItemsLabel(): String = "1"

    /** The cart line of the item at its reward price (cents), at [locationId]. */
    fun toCartItem(locationId: String?): CartItem = CartItem(id ?: "", name, description = description, price = (price ?: 0L) / 100.0,
        quantity = 1, locationId = locationId ?: this.locationId, image = image, rewardUuid = rewardUuid)
}
