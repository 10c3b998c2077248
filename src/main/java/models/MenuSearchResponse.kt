package models

import app.models.CartItem

/** Items found by a menu search or listed under one category. */
class MenuSearchResponse(var items: ArrayList<CartItem>? = null)
