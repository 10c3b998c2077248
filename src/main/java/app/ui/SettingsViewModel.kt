package app.ui

/** The FAQ list's model under the name the app.ui files use. */
typealias SettingsViewModel = settings.SettingsViewModel
