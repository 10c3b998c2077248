/*
 * Holds one modifier group as Gson reads it from the JSON keys in its annotations. The modifier
 * list is private and reached only through the getter and setter below.
 */
package app.models

import com.braronia.app.core.models.LineModifier
import com.google.gson.annotations.SerializedName

/** A modifier group of a menu item (e.g. Extras) with its modifiers. */
data class ModifierGroupModel(
    @SerializedName("uuid") var uuid: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("minSelect") var minSelect: Int? = null,
    @SerializedName("maxSelect") var maxSelect: Int? = null,
    @SerializedName("modifiers") private var modifierItems: ArrayList<LineModifier>? = null,
) {
    /**
     * Returns the stored list itself, not a copy, so a caller that adds to it changes this group.
     */
    fun getModifierItems(): ArrayList<LineModifier>? = modifierItems

    fun setModifierItems(items: ArrayList<LineModifier>?) { modifierItems = items }
}
