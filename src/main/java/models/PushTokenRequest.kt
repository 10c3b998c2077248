package models

/** Body of customers/notifications: the device's push token. */
class PushTokenRequest(var token: String?)
