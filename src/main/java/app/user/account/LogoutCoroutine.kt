/*
 * Logs the call, then asks the repository to log out with the manual reason.
 */
package app.user.account

import settings.LogoutReason
import logging.Logger2

class LogoutCoroutine(private val viewModel: DeleteViewModel) {
    suspend fun run() {
        Logger2.logger.debugFormatted("Logout FROM DeleteViewModel")
        viewModel.repository.logout(LogoutReason.MANUAL)
    }
}
