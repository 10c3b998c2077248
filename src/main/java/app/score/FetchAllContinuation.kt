/*
 * Suspending shortcut that returns whatever calculator.calculateAll produces.
 */
package app.score

internal suspend fun ScoreViewModel.fetchAll() = calculator.calculateAll()
