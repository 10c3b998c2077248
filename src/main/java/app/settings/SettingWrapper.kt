package app.settings

import app.models.AppSettings

/** The app settings paired with a user (the home page's user actions save them). */
class SettingWrapper(val settings: AppSettings)
