package models

import app.models.CartItem

/** A menu's featured items (GET menus/{mUuid}/featured-items). */
class FeaturedItemsResponse(var items: ArrayList<CartItem>? = null)
