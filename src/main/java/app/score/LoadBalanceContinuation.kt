/*
 * Returns the result of scoreRepo.loadUserSettings for this view model.
 */
package app.score

internal suspend fun ScoreViewModel.loadBalance() = scoreRepo.loadUserSettings()
