package app.home

/** A screen that takes discounted items into the local cart store (the items sheet, ItemsFragment). */
interface LocalStoreRepository
