package app.location.detail

import app.event.Event

/** Hands the location's phone to the page (its call button). */
suspend fun ResetReviewCoroutine(viewModel: VersionViewModel, phone: String?) = viewModel.locationName.postValue(Event(phone ?: ""))
