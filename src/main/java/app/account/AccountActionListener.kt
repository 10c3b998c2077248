package app.account

/** The host of [UserAccountAdapter]'s rows (the saved-accounts list). */
interface AccountActionListener
