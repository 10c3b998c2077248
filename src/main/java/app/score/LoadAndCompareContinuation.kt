/*
 * Refreshes the view model, then publishes the calculator's current points on the calling context.
 * It then loads three values one after another on the IO dispatcher, publishes one of them as the
 * score and finally updates the high score.
 */
package app.score

import app.common.isPresent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ScoreViewModel.loadAndCompare() {
        withContext(Dispatchers.IO) { refreshViewModel() }
        pointSubmitter.value = calculator.currentPoints()
        val count = withContext(Dispatchers.IO) { loadHistory() }
        val total = withContext(Dispatchers.IO) { loadSummary() }
        val metric = withContext(Dispatchers.IO) { loadCount() }
        // Keep the stored value only while it lies within total..count
        if (metric.isPresent && count >= total && metric in total..count) {
            scoreLiveData.value = metric
        } else {
            // For example, with total 10, count 50 and metric 70, metric lies outside the range,
            // so 50 is published.
            scoreLiveData.value = count
        }
        updateHighScore()
    }
