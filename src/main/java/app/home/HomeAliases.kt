package app.home

/** The home lists' item holder and adapter under the names their callers use. */
typealias BaseViewHolder = ItemViewHolder
/**
 * Both names are the one ItemAdapter type, so either takes the other's instances.
 */
typealias FeaturedItemsAdapter = ItemAdapter
typealias HomeListAdapter = ItemAdapter

/** The items sheet's model (home factory kind 1) under the name ItemsFragment uses. */
typealias HomeViewModel = DetailViewModel
