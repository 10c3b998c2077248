package app.location.detail

fun fetchResult(viewModel: VersionViewModel, url: String?) {
    // A null url is sent as an empty string, so observers never receive null.
    viewModel.resultText.setValue(Event(url?: ""))
}
