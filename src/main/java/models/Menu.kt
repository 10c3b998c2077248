package models

import app.models.ServiceConfig

/** One location's menus (GET ba/locations/{uuid}/menus). */
class Menu(var menus: ArrayList<ServiceConfig>? = null)
