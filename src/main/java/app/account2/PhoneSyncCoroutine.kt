/*
 * Copies a verified phone to the model, blanks a null phone, refreshes the verify state, then
 * emits the user.
 */
package app.account2

import android.app.Application
import androidx.lifecycle.LiveDataScope
import com.braronia.app.core.models.User

suspend fun VerifyViewModel.phoneSync(application: Application, user: User?, scope: LiveDataScope<User?>) {
	if (user?.phoneVerified == true) verifiedContact = user.phone ?: ""
	// A null user is left unchanged and is still emitted as null.
	user?.phone = user?.phone ?: ""
	VerifyViewModel.updateVerifyState(this)
	scope.emit(user)
}
