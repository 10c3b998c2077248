package models

import com.braronia.app.core.models.ApiLocation

/** The merchant's locations (GET ba/locations). */
class LocationItem(var locations: ArrayList<ApiLocation>? = null)
