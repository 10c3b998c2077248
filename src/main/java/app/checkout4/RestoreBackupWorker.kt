package app.checkout4

/** Restores the session to its start, as the summary's restoreBackup does: the cart, the user and the checkout inputs are wiped. */
suspend fun RestoreBackupWorker(vm: MainViewModel) = vm.checkoutSession.reset()
