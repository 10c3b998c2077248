/*
 * Creates one of three view models from a stored argument and a type code. A public constructor
 * fixes the argument's type: an email for types 0 and 1, or a `FullOrder` forced to type 2.
 * `create` picks a branch by type, checks that the requested class can hold that view model, then
 * builds it with a new repository. A mismatch throws `IllegalArgumentException`.
 */
package app.passwordreset

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.order.OrderDetailViewModel
import repository.AccountRepository
import app.repository.CheckoutRepository
import app.signup.SignUpCodeVerificationViewModel
import com.braronia.app.core.models.FullOrder

// type 0 builds ResetOtpViewModel, 1 SignUpCodeVerificationViewModel, otherwise OrderDetailViewModel
class ViewModelFactory private constructor(
        private val application: Application,
        private val arg: Any,
        private val type: Int
    ) : ViewModelProvider.Factory 
{
    // Only types 0 and 1 make sense here. Any other type reaches the `FullOrder` cast with a
    // `String` and throws `ClassCastException`.
    constructor(application: Application, email: String, type: Int) : this(
            application, email as Any, type
        )

    constructor(application: Application, order: FullOrder) : this(
            application, order, 2
        )

    // `isAssignableFrom` is true when `modelClass` is the built class or one of its supertypes.
    // For example, with type 0, requesting `ViewModel::class.java` still returns a
    // `ResetOtpViewModel`. The `as T` cast is unchecked.
    override fun <T : ViewModel> create(modelClass: Class<T>): T = with(modelClass) {
        when (type)
        {
            0 -> {
                if (isAssignableFrom(ResetOtpViewModel::class.java)) {
                    // Each call to `create` builds a fresh `AccountRepository` from the stored
                    // application.
                    val (app, repository) = AccountRepository(application).let { application to it }
                    ResetOtpViewModel(
                        arg as String,
                        app, repository
                    ) as T
                } else throw IllegalArgumentException("Unknown ViewModel class")
            }
            1 -> {
                if (isAssignableFrom(SignUpCodeVerificationViewModel::class.java)) {
                    val repository = AccountRepository(application)
                    SignUpCodeVerificationViewModel(
                        arg as String,
                        application, repository
                    ) as T
                } else throw IllegalArgumentException("Unknown ViewModel class")
            }
            else -> if (isAssignableFrom(OrderDetailViewModel::class.java)) {
                OrderDetailViewModel(
                    application,
                    CheckoutRepository(application),
                    arg as FullOrder,
                ) as T
            } else throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
