package app.order

import android.content.Context
import app.event.Event

suspend fun ClearCartWorker.checkReviewPrompt() {
        if (repository.hasReviewedApp()) return

        // context is treated as nullable here; a missing context reads as a count of 0, which
        // prompts.
        val shared = context?.getSharedPreferences("secret_shared_prefs", Context.MODE_PRIVATE)
        val reviewCount = shared?.getInt("requestReviewCount", 0) ?: 0

        // Initial prompts (up to 5 times), then every 5 completed orders (10, 15, 20, etc.)
        if (reviewCount <= 5) {
            // First 5 orders - always show
            events.setValue(Event(true))
        } else if (reviewCount >= 10 &&
            reviewCount % 5 == 0) {
            // From the 10th order, show every 5th order (10, 15, 20, etc.)
            events.setValue(Event(true))
        }
    }
