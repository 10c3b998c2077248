/*
 * Claims the app_install reward through the owner's account repository, returning its result.
 */
package app.checkout4

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.AppInstallTracker(owner: MainViewModel): Any? {
    return owner.accountRepository.claimReward("app_install")
}
