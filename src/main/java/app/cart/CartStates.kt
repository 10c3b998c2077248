package app.cart

/** What the checks before checkout end in, under the names ScopedLambda gives them. */
typealias CartState = state.UiState
/**
 * These are aliases only, so both the old and the new names refer to the same types.
 */
typealias CartItemState = state.ItemError
