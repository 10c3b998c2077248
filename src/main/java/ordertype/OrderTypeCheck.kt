package ordertype

/** Whether an order type can be chosen now; [message] tells why not. */
sealed class OrderTypeCheck(val message: String?)

/**
 * Even the valid outcome carries a message, which may be null.
 */
class OrderTypeValid(message: String?) : OrderTypeCheck(message)

class OrderTypeUnavailable(message: String?) : OrderTypeCheck(message)

class BelowMinAmount(message: String?) : OrderTypeCheck(message)

class MaxAmountExceeded(message: String?) : OrderTypeCheck(message)
