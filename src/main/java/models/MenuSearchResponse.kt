package models

import com.braronia.app.core.models.Item

/** Items found by a menu search or listed under one category. */
class MenuSearchResponse(var items: ArrayList<Item>? = null)
