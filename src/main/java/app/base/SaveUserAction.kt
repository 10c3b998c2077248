package app.base

import app.extensions.hasText
import app.verification2.VerificationViewModel
import com.braronia.app.core.models.User

/**
 * The contact details confirmed: an account's record is stored on the device, and the checkout
 * session keeps the user for the order and tells its listeners.
 */
suspend fun saveUserAction(owner: VerificationViewModel, user: User?) {
    // Only a non-null user whose uuid hasText is stored. A null user still reaches the session,
    // which then holds null.
    if (user != null && user.uuid.hasText()) owner.repository.saveUser(user)
    owner.sessionManager.user = user
    // Listeners are told after the user is set, so they read the new one.
    owner.sessionManager.notifyUserChanged()
}
