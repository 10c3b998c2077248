/*
 * Turns the JSON text of database columns back into discount, discounted-item, order-type and
 * category lists, card settings and fraud tools with Gson. The list converters go through the read
 * helper with a TypeToken subclass, so the full element type survives. The two single-object
 * converters pass the class itself.
 */
package app.data

import app.models.CardSettings
import app.models.Discount2
import app.models.DiscountedItem
import app.models.OrderType2
import com.braronia.app.core.models.Category
import com.braronia.app.core.models.FraudTools
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** The database's type converters: the JSON columns back to objects; a NULL column gives null. */
class ResourceFactory {
    companion object {
        /**
         * Gson gets the token's full generic type; with a raw ArrayList it would build maps in
         * place of Discount2 or Category elements.
         */
        private inline fun <reified T> read(json: String?, token: TypeToken<T>): T? =
            if (json == null) null else Gson().fromJson<T>(json, token.type)

        @JvmStatic fun toDiscounts(json: String?): ArrayList<Discount2>? = read(json, DiscountListToken())
        @JvmStatic fun toDiscountedItems(json: String?): ArrayList<DiscountedItem>? = read(json, DiscountedItemListToken())
        @JvmStatic fun toOrderTypes(json: String?): ArrayList<OrderType2>? = read(json, OrderTypesTypeToken())
        @JvmStatic fun toCategories(json: String?): ArrayList<Category>? = read(json, CategoriesTypeToken())
        @JvmStatic fun toPaymentMethods(json: String?): CardSettings? =
            if (json == null) null else Gson().fromJson(json, CardSettings::class.java)
        @JvmStatic fun toFraudTools(json: String?): FraudTools? =
            if (json == null) null else Gson().fromJson(json, FraudTools::class.java)
    }
}

/**
 * Subclassing TypeToken fixes the generic argument in the supertype, which Gson reads through
 * token.type.
 */
class DiscountListToken : TypeToken<ArrayList<Discount2>>()
class DiscountedItemListToken : TypeToken<ArrayList<DiscountedItem>>()
class OrderTypesTypeToken : TypeToken<ArrayList<OrderType2>>()
class CategoriesTypeToken : TypeToken<ArrayList<Category>>()
