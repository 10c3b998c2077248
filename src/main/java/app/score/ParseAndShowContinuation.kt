package app.score

import app.logging.logger
import app.util.CurrencyUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ScoreViewModel.parseAndShow(input: String?) {
        try {
            // Empty or null input counts as 0 points; non-numeric text throws and is only logged.
            val points = if (!input.isNullOrEmpty()) input.toInt() else 0
            val rate = withContext(Dispatchers.IO) { loadValue() }
            // A null rate throws here, so currentScore and convertedValue stay unchanged.
            val currency = calculator.total(points, rate!!)
            val updated = CurrencyUtils.formatCurrency(currency)
            currentScore = points
            convertedValue.value = "= $updated"
        } catch (ex: Exception) {
            logger.d(ex)
        }
    }
