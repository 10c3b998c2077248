package order

/** The model location.ViewModelFactory kind 4 builds: the account deletion's (DisableFragmentAction kind 0). */
typealias OrderViewModel = app.user.account.DeleteViewModel
