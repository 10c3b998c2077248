/*
 * Runs loadData; loadAndCompare calls this on the IO dispatcher before it reads the current
 * points.
 */
package app.score

internal suspend fun ScoreViewModel.refreshViewModel() { loadData() }
