package state

import app.models.CartItem

/** What the checks before checkout end in (ShowPendingCoroutine), shown by MainActivityCallback kind 2. */
sealed class UiState

/** The checks passed: [showItems] opens the rewards sheet first, else the checkout opens; [kind] tells the step that passed. */
class ScreenState(val showItems: Boolean, val kind: Int) : UiState()

/** A cart item the customer is asked about, with [message]. */
class ItemError(val item: CartItem?, val message: String?) : UiState()

/** A refusal, shown as [message]. */
class ErrorState(val message: String?) : UiState()
