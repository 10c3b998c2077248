package app.splash

class SplashPrefetchCoroutine(private val DialogError: HomeViewModel) {

    /**
     * Whatever loadMerchantSettings returns is passed back to the caller unchanged.
     */
    suspend fun invokeSuspend() =
            DialogError.repository.loadMerchantSettings()

}
