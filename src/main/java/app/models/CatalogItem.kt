package app.models

import com.google.gson.annotations.SerializedName

/** An entry of a catalog list, told apart by its id. */
data class CatalogItem(@SerializedName("id") var id: String? = null)
