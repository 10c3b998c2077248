/*
 * Converts typed points into a formatted currency amount, publishes it as "= amount" and records
 * the points as currentScore. Empty or null input counts as 0. Non-numeric input makes toInt
 * throw, and that exception is logged while state stays unchanged.
 */
package app.score

import logging.Logger2.logger
import app.util.CurrencyUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ScoreViewModel.parseAndShow(input: String?) {
        try {
            val points = if (!input.isNullOrEmpty()) input.toInt() else 0
            val rate = withContext(Dispatchers.IO) { loadValue() }
            // A null rate throws here, so currentScore and countLiv2 stay unchanged.
            val currency = calculator.pointsToAmount(points, rate!!)
            val updated = CurrencyUtils.formatCurrency(currency)
            currentScore = points
            countLiv2.value = "= $updated"
        } catch (ex: Exception) {
            logger.d(ex)
        }
    }
