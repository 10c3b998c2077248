package app.events

/** The store-state events of app.checkout3 under the names the checkout screens use. */
typealias UiEvent = app.checkout3.UiEvent
typealias MessageEvent = app.checkout3.MessageEvent
typealias ErrorEvent = app.checkout3.ErrorEvent
/**
 * AlertEvent is checkout3's WarningEvent under this name.
 */
typealias AlertEvent = app.checkout3.WarningEvent
/**
 * NoopEvent is checkout3's RefreshEvent2 under this name.
 */
typealias NoopEvent = app.checkout3.RefreshEvent2
