package models

/** The merchant's public key for the standard (hosted) card payment. */
class StandardPaymentKey(var key: String? = null)
