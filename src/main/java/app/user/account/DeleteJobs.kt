package app.user.account

/** Logs the user out off the main thread (DisableFragmentAction's job: the delete model's third repository job). */
suspend fun LogoutLauncher.run() = launch()
