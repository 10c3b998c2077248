/*
 * Passes delay and retries straight to calculator.calculateWithRetry and returns its result.
 */
package app.score

internal suspend fun ScoreViewModel.fetchDelayed(delay: Long, retries: Int) = calculator.calculateWithRetry(delay, retries)
