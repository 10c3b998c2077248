/*
 * Reads the guest-mode flag and user uuid from the repository and posts them together as one Pair
 * to loginState.
 */
package app.splash

class SplashLoginStateCoroutine(private val DialogError: HomeViewModel) {
    suspend fun invokeSuspend(): Unit{
        val guestModeAllowed = DialogError.repository.isGuestModeAllowed()
        val status = DialogError.loginState
        val it = DialogError.repository.getUserUuid()
        status.postValue(Pair(it, guestModeAllowed))

    }

}
