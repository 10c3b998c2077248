package app.account2

import kotlinx.coroutines.CoroutineScope

/** Turns biometric sign-in off for the signed-in user [uuid]: the key and the stored login cleared (ViewModelFactoryLambda kind 1). */
class UserRequest(val viewModel: VerifyViewModel, val uuid: String) : suspend (CoroutineScope) -> Unit {
    /**
     * scope is not used; the clearing runs in the caller's coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) = clearBiometricKeyCoroutine(viewModel, uuid)
}
