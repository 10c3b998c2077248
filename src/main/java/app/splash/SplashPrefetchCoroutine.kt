package app.splash

class SplashPrefetchCoroutine(private val DialogError: HomeViewModel) {

    /**
     * Whatever getCurrentLocation returns is passed back to the caller unchanged.
     */
    suspend fun invokeSuspend() =
            DialogError.repository.getCurrentLocation()

}
