package models

/** How many of the customer's notifications are not opened yet. */
class UnopenedCountResponse(var count: Int = 0)
