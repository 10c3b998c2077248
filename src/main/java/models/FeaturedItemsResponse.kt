package models

import com.braronia.app.core.models.Item

/** A menu's featured items (GET menus/{mUuid}/featured-items). */
class FeaturedItemsResponse(var items: ArrayList<Item>? = null)
