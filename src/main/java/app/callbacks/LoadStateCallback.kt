package app.callbacks

/** The order history's load states (kind 2) are followed by the home screens' merged StateObserver. */
typealias LoadStateCallback = app.home.StateObserver
