package app.repository

import android.content.Context
import com.braronia.app.core.models.Item
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** The items last loaded for each menu of each location, kept in the app's preferences. */
object ItemCacheUtils {
    private const val PREFS = "menu_items_cache"

    /**
     * A null id reads as "null" in the key, e.g. "items_null_m1", so null ids share one slot.
     */
    private fun key(locationId: String?, menuId: String?) = "items_${locationId}_$menuId"

    /** Stores [items] for the menu; null removes what was stored. */
    @JvmStatic
    fun saveItems(context: Context, locationId: String?, menuId: String?, items: ArrayList<Item>?) {
        val editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
        // Stored as Gson JSON; apply writes it in the background.
        if (items == null) editor.remove(key(locationId, menuId)) else editor.putString(key(locationId, menuId), Gson().toJson(items))
        editor.apply()
    }

    /** The items stored for the menu, or null. */
    @JvmStatic
    fun loadItems(context: Context, locationId: String?, menuId: String?): ArrayList<Item>? {
        // An empty list was stored as "[]" and loads as an empty list, not null.
        val json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key(locationId, menuId), null) ?: return null
        // The TypeToken keeps the element type, so the list holds Item objects rather than maps.
        return Gson().fromJson(json, object : TypeToken<ArrayList<Item>>() {}.type)
    }

    /** Whether any menu has stored items. */
    @JvmStatic
    fun hasItems(context: Context): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).all.values.any { it is String && it != "[]" }
}
