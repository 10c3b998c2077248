package state

/** The amount check's outcomes (CheckoutSession.validateAmounts) as the checkout checks name them. */
typealias DataSuccess = ordertype.OrderTypeValid
/**
 * Below the minimum and above the maximum map to the two failure names.
 */
typealias DataError = ordertype.BelowMinAmount
typealias DataFailure = ordertype.MaxAmountExceeded
