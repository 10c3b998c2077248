package app.models

/** The app theme the merchant allows: auto follows the system and lets the user choose. */
enum class ThemeMode { auto, light, dark }
