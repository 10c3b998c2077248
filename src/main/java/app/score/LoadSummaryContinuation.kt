/*
 * Returns what publishCount yields; loadAndCompare uses it as total.
 */
package app.score

internal suspend fun ScoreViewModel.loadSummary() = publishCount()
