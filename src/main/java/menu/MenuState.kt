package menu

/** The points to offer on the menu, whether the location overlay shows, and the text to show. */
data class MenuState(val points: Int, val showLocationOverlay: Boolean, val message: String?)
