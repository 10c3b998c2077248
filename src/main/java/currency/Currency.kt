package currency

import app.util.CurrencyUtils

/** An amount in cents as the app shows prices (CurrencyUtils.formatCurrency). */
fun Long?.formatCurrency(): String = CurrencyUtils.formatCurrency(this)
