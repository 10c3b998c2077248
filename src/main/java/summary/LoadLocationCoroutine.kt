package summary

import com.braronia.app.core.models.Location

// Only returns a location when the repository reports more than one.
suspend fun SummaryViewModel.loadLocation(): Location? {
    // With one location or none, null is returned and the location row stays hidden.
    if (!checkoutRepository.hasMultipleLocations())
        return null
    return checkoutRepository.locationsAll()
}
