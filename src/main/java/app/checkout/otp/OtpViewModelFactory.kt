/*
 * Builds the view model for the OTP screens by kind: 0 creates an OtpViewModel with code as its
 * resolvedPhone, and any other kind creates a ResetViewModel with code. Each creation gets a new
 * AccountRepository. A request for a class that does not match the kind throws
 * IllegalArgumentException.
 */
package app.checkout.otp

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.passwordreset.ResetViewModel
import repository.AccountRepository

/** Shared factory for the identical OtpViewModel/ResetViewModel wiring. */
internal class OtpViewModelFactory(
    private val app: Application,
    private val phone: String,
    private val code: String?,
    private val kind: Int,
) : ViewModelProvider.Factory {
    /**
     * Fails when the factory is constructed, not later inside create, when kind 1 has no code.
     */
    init {
        // Only the reset flow requires a code
        if (kind == 1 && code == null) throw NullPointerException("code")
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        when (kind) {
            0 -> {
                if (modelClass.isAssignableFrom(OtpViewModel::class.java)) {
                    return OtpViewModel(app, AccountRepository(app), phone, code) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
            else -> {
                if (modelClass.isAssignableFrom(ResetViewModel::class.java)) {
                    return ResetViewModel(app, AccountRepository(app), phone, code!!) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
