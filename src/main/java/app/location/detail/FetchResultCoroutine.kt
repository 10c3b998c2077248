/*
 * Posts url, or an empty string when null, to resultText as an Event.
 */
package app.location.detail

import app.event.Event

fun fetchResult(viewModel: VersionViewModel, url: String?) {
    viewModel.resultText.postValue(Event(url?: ""))
}
