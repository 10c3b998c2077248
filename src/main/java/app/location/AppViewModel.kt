package app.location

/** The locations' model, as ReactiveHandler names it. */
typealias AppViewModel = app.viewmodels.AppViewModel
