package app.account

/** The account page (MainActivity slot 3): ProfileFragment. */
typealias AccountFragment = app.account2.ProfileFragment
