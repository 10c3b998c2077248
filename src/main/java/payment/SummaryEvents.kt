package payment

import app.checkout3.OpenPayMethodList
import app.checkout3.RefreshEvent2
import app.checkout3.SaveCardPrompt

/** The summary's state that lets the order be placed: the session's checks passed. */
typealias RefreshEvent = RefreshEvent2

/** The summary's names for step one's payment actions: the saved cards open, or a new card's form. */
typealias CardSelected = OpenPayMethodList
/**
 * The new-card form's action; CardSelected opens the saved cards.
 */
typealias SaveCardEvent = SaveCardPrompt
