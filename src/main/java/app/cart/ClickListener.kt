package app.cart

import observers.ObserverAdapter

/** The confirmation sheet's observer of one-shot events: each is handed to [handler] once. */
class ClickListener(handler: (Nothing) -> Unit) : ObserverAdapter(handler)
