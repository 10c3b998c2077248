package app.home

/** The home lists' item holder and adapter under the names their callers use. */
typealias BaseViewHolder = ItemViewHolder
typealias FeaturedItemsAdapter = ItemAdapter
