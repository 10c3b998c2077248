package app.models

/** The tip percentages offered at checkout. */
class TipOptions(var suggestions: ArrayList<Double>? = null)
