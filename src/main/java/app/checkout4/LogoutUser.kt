/*
 * Logs and performs a manual logout, then resets the checkout session.
 */
package app.checkout4

import logging.Logger2
import settings.LogoutReason

suspend fun MainViewModel.logoutUser() {
    Logger2.instance.log("Logout FROM MainActivity")
    repository.logout(LogoutReason.MANUAL)
    checkoutSession.reset()
}
