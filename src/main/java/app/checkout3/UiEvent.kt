package app.checkout3

/** What the main screen shows about the store's state; [text] is the message, if any. */
sealed class UiEvent(val text: String? = null) {
    /**
     * Both names read the one value given at construction. The subclasses without text give null.
     */
    val message: String? get() = text
}

class MessageEvent(text: String?, val data: Any?) : UiEvent(text)

class ErrorEvent(text: String?, val data: Any?) : UiEvent(text)

class WarningEvent(text: String?) : UiEvent(text)

/** The store is open: pending work reloads. */
class RefreshEvent2 : UiEvent()

/** No opening status is known: the store counts as closed. */
class StoreClosed : UiEvent()
