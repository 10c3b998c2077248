package app.checkout4

/** The checks before checkout under the name MainActivityObserver calls them by. */
suspend fun ShowPendingCoroutine(viewModel: MainViewModel) = viewModel.showPendingCoroutine()
