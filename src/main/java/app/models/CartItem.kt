package app.models

import com.braronia.app.core.models.Image
import com.braronia.app.core.models.Modifier
import com.google.gson.annotations.SerializedName

/**
 * A menu item in full, as GET menu item returns it and as the cart holds it: price, pictures,
 * the quantity chosen (at least min) and the cook's instructions.
 */
class CartItem(
    @SerializedName("uuid") var uuid: String = "",
    @SerializedName("name") var name: String? = null,
    @SerializedName("itemName") var itemName: String? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("price") var price: Double? = null,
    @SerializedName("quantity") var quantity: Int = 1,
    @SerializedName("min") var min: Int = 0,
    @SerializedName("instructions") var instructions: String? = null,
    @SerializedName("groupName") var groupName: String? = null,
    @SerializedName("optionId") var optionId: String? = null,
    @SerializedName("menuId") var menuId: String? = null,
    @SerializedName("menuItemId") var menuItemId: String? = null,
    @SerializedName("locationId") var locationId: String? = null,
    @SerializedName("customHours") var customHours: String? = null,
    @SerializedName("note") var note: String? = null,
    @SerializedName("label") var label: String? = null,
    @SerializedName("image") var image: Image? = null,
    @SerializedName("images") var images: ArrayList<Image>? = null,
    @SerializedName("available") var available: Boolean? = null,
    @SerializedName("soldOut") var soldOut: Boolean? = null,
    @SerializedName("restricted") var restricted: Boolean? = null,
    @SerializedName("outOfStock") var isOutOfStock: Boolean = false,
    @SerializedName("modifierGroups") private var modifierGroups: ArrayList<ModifierGroupModel>? = null,
    @SerializedName("modifiers") var modifiers: ArrayList<Modifier>? = null,
    /** The reward this line was taken with (a discounted item), priced at the reward's price. */
    @SerializedName("rewardUuid") var rewardUuid: String? = null,
) {
    // modifierGroups is private, so access goes through this getter and setter pair.
    fun getModifierGroups(): ArrayList<ModifierGroupModel>? = modifierGroups

    // Replaces the reference; the list passed in is stored as it is.
    fun setModifierGroups(groups: ArrayList<ModifierGroupModel>?) { modifierGroups = groups }

    /** True only when the server marks the item not available. */
    fun isUnavailable(): Boolean? = available?.not()

    /** Unless the server says otherwise, an item can be ordered. */
    fun isAvailable(): Boolean = available != false

    // Null when the server sent no value, so callers must handle null themselves. isAvailable, by
    // contrast, counts a missing value as available.
    fun isSoldOut(): Boolean? = soldOut

    /** A restricted item (e.g. age-restricted) limits how the cart may be checked out. */
    fun isRestricted(): Boolean = restricted == true

    /** The price of one unit in cents: the item's and each chosen modifier's (its price times its quantity). */
    fun unitPrice(): Long = app.util.CurrencyUtils.toCents(price) + (modifiers?.sumOf { (it.price ?: 0L) * it.qty } ?: 0L)
}
