package models

/** Body of customers/notifications: the device's push token. */
class NotificationSettings(var token: String?)
