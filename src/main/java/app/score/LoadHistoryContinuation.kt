/*
 * Delegates to submitScore; loadAndCompare uses the result as count.
 */
package app.score

internal suspend fun ScoreViewModel.loadHistory() = submitScore()
