package app.models

/** The customer's special instructions for the order. */
class SpecialInstructions(var text: String? = null)
