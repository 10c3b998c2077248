package models

import com.braronia.app.core.models.Category

/** A menu's categories (GET menus/{mUuid}/categories). */
class CategoriesResponse(var categories: ArrayList<Category>? = null)
