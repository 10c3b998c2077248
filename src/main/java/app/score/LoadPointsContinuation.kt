/*
 * Returns scoreRepo.loadUserSettings, the same call loadBalance makes.
 */
package app.score

internal suspend fun ScoreViewModel.loadPoints() = scoreRepo.loadUserSettings()
