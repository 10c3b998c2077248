/*
 * Checks the user's chosen points, currentScore, on the IO dispatcher. The score must lie between
 * the lower bound in pendingResult and the upper bound in bestResult, and the order subtotal must
 * exceed the configured minimum. Only then is the score applied to wallet; every outcome is posted
 * to messageLive as Failure or Success.
 */
package app.score

import android.app.Application
import com.braronia.app.R
import app.resource.Failure
import app.resource.Success
import app.util.CurrencyUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Checks the chosen points against the allowed range and the minimum subtotal before applying them.
internal suspend fun ScoreViewModel.redeemPoints() {
    withContext(Dispatchers.IO) {
        // With no pendingResult value, the bound falls back to currentScore itself, so this check
        // passes.
        if (currentScore < (pendingResult.value?.first ?: currentScore)) {
            messageLive.postValue(Failure(pendingResult.value?.second))
            return@withContext
        }
        // With no bestResult value, the limit is 0, so any positive score fails; for example, a
        // limit of 500 rejects 600.
        if (currentScore > (bestResult.value?.first ?: 0)) {
            messageLive.postValue(Failure(bestResult.value?.second))
            return@withContext
        }

        val subtotal = wallet.subtotal
        val minAmount = calculator.pointsConfig?.minSubtotal()?.toLong() ?: 0L
        // Equality fails too: a minimum of 1000 rejects a subtotal of exactly 1000. With no config
        // the minimum is 0, so a zero subtotal fails.
        if (subtotal <= minAmount) {
            val formattedMin = CurrencyUtils.formatCurrency(minAmount)
            val msg = String.format(
                getApplication<Application>().getString(R.string.score_min_required),
                formattedMin,
                calculator.getUnitName()
            )
            messageLive.postValue(Failure(msg))
            return@withContext
        }

        wallet.setPointsUsed(currentScore)
        messageLive.postValue(Success(null))
    }
}
