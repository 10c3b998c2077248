/*
 * Handles one callback from the address-validation screen, and the kind set at construction
 * decides how. Kind 0 takes a validation Result and either shows the returned Address or shows an
 * error. Any other kind opens a bottom-sheet dialog that asks whether to use a suggested Address.
 * The incoming value is only cast, so a caller must pass a Result for kind 0 and an Address for
 * every other kind; a value of the wrong type throws ClassCastException.
 */
package location

import app.actions.BaseBottomSheetFragment
import com.braronia.app.core.models.Address
import com.braronia.app.user.address.validate.ValidateAddressFragment
import app.repository.ScopedLambda
import app.resource.AreaMinError
import app.resource.Failure
import app.resource.Result
import app.resource.Success
import app.util.AppUtils
import com.braronia.app.R

/**
 * Callback for [ValidateAddressFragment]: kind 0 handles a validation [Result],
 * any other kind asks the user to confirm the given [Address].
 */
class AddressValidationHandler(private val fragment: ValidateAddressFragment, private val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {

        // kind never changes after construction, so one handler instance always takes the same
        // branch.
        when (kind) {
            0 -> {
                val result = value as Result<*>

                when (result) {

                    is Success -> {
                        // A Success can still carry null data, and that case is treated as a
                        // validation error instead of being shown.
                        if (result.data != null) {
                            this.fragment.viewModel().showAddress(result.data as Address, true)

                        } else {
                            this.fragment.showError(R.string.error_validating_address)
                        }
                    }
                    is Failure -> {
                        // Failure uses its own message text when it has one and falls back to the
                        // generic validation-error string, so the user always sees some text.
                        fragment.showMessage(
                            result.message ?: fragment.getString(R.string.error_validating_address)
                        )
                    }
                    is AreaMinError -> {
                        // AreaMinError carries a string resource id rather than text, which is why
                        // this uses showError instead of showMessage; a null id falls back to the
                        // same generic error.
                        this.fragment.showError(
                            result.messageRes ?: R.string.error_validating_address
                        )
                    }
                    else -> {}
                }
            }
            else -> {
                val address = value as Address

                // The dialog prompt is built inline from the formatted full address, and the yes
                // and close labels come from resources.
                BaseBottomSheetFragment.showDialog(
                    this.fragment,
                    this.fragment.getString(R.string.suggested_address), "Would you like to use this Address:\n" +
                            AppUtils.formatFullAddress(address, true) + "?",
                    this.fragment.getString(R.string.yes_use_this_address),
                    this.fragment.getString(R.string.close),
                    ScopedLambda(5, this.fragment, address),
                )

            }
        }
    }
}
