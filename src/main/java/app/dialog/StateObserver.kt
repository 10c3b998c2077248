/*
 * Applies updates from the coupon view model to the verification dialog's views. For kind 0 it
 * switches among a loading, an error and a QR-code layout based on a Resource's status. For the
 * other kinds it shows or hides a date text based on a Result. Every branch looks views up through
 * the dialog's contentView on each call, so it must only run while the dialog's view exists.
 */
package app.dialog

import com.braronia.app.R
import app.resource.Failure
import app.resource.Resource
import app.resource.Result
import app.resource.Status
import app.resource.Success
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

// kind 0 observes the QR code state, 1 the availed date, any other value the expiry date
class StateObserver(
    private val fragment: PhoneVerificationDialog,
    private val kind: Int
) : Function1<Any?, Unit> {
    /**
     * The incoming value is untyped and each branch casts it, so a stream that emits another type
     * throws ClassCastException.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // Destructuring takes the Resource's first three components as status, data and
                // message.
                val (status, data, message) = value as Resource<*>
                val view = fragment.contentView!!
                // Each status sets the visibility of all five views. The visible layout therefore
                // depends only on the latest status, never on earlier ones.
                when (status) {
                    Status.SUCCESS -> {
                        view.findViewById<ProgressBar>(R.id.pb_loading).visibility =
                            View.GONE
                        view.findViewById<TextView>(R.id.errorMessage).visibility =
                            View.GONE
                        view.findViewById<TextView>(R.id.btnRetryQr).visibility =
                            View.GONE
                        view.findViewById<TextView>(R.id.headerTitle).visibility =
                            View.VISIBLE
                        view.findViewById<ImageView>(R.id.qrCodeImage).visibility =
                            View.VISIBLE
                        // The non-null cast means a SUCCESS must carry a Bitmap; null data here
                        // throws.
                        view.findViewById<ImageView>(R.id.qrCodeImage).setImageBitmap(data as Bitmap)
                    }

                    Status.ERROR -> {
                        view.findViewById<ImageView>(R.id.qrCodeImage).visibility =
                            View.GONE
                        view.findViewById<ProgressBar>(R.id.pb_loading).visibility =
                            View.GONE
                        view.findViewById<TextView>(R.id.headerTitle).visibility =
                            View.GONE
                        view.findViewById<TextView>(R.id.errorMessage).visibility =
                            View.VISIBLE
                        view.findViewById<TextView>(R.id.btnRetryQr).visibility =
                            View.VISIBLE
                        // Falls back to the err_coupon_fetch string when the Resource has no
                        // message. The retry button made visible above reloads the coupon through
                        // ButtonClickListener kind 1.
                        view.findViewById<TextView>(R.id.errorMessage).text =
                            message ?: fragment.getString(R.string.err_coupon_fetch)
                    }

                    Status.LOADING -> {
                        // While loading, only the progress bar stays visible, and the retry button
                        // is hidden along with the rest.
                        view.findViewById<ProgressBar>(R.id.pb_loading).visibility =
                            View.VISIBLE
                        view.findViewById<ImageView>(R.id.qrCodeImage).visibility =
                            View.GONE
                        view.findViewById<TextView>(R.id.errorMessage).visibility =
                            View.GONE
                        view.findViewById<TextView>(R.id.headerTitle).visibility =
                            View.GONE
                        view.findViewById<TextView>(R.id.btnRetryQr).visibility =
                            View.GONE
                    }
                }
            }

            1 -> {
                // In the dialog, this branch receives the view model's message stream.
                val result = value as Result<*>
                val view = fragment.contentView!!
                when (result) {
                    is Failure -> {
                        // A failure hides both the status label and the date instead of showing an
                        // error.
                        view.findViewById<TextView>(R.id.txtAvailedStatus).visibility =
                            View.GONE
                        view.findViewById<TextView>(R.id.txtAvailedDate).visibility =
                            View.GONE
                    }

                    is Success -> {
                        view.findViewById<TextView>(R.id.txtAvailedStatus).visibility =
                            View.VISIBLE
                        view.findViewById<TextView>(R.id.txtAvailedDate).visibility =
                            View.VISIBLE
                        // The unchecked cast passes data straight to setText, so null data leaves
                        // the text view empty.
                        view.findViewById<TextView>(R.id.txtAvailedDate).text =
                            (result as Success<kotlin.CharSequence?>).data
                    }
                    // Other results (AreaMinError) change nothing.
                    else -> {}
                }
            }

            else -> {
                // In the dialog, this branch receives the view model's result stream. It mirrors
                // kind 1 but with the single txtExpiresOn view.
                val result = value as Result<*>
                val view = fragment.contentView!!
                when (result) {
                    is Failure -> {
                        view.findViewById<TextView>(R.id.txtExpiresOn).visibility =
                            View.GONE
                    }

                    is Success -> {
                        view.findViewById<TextView>(R.id.txtExpiresOn).visibility =
                            View.VISIBLE
                        view.findViewById<TextView>(R.id.txtExpiresOn).text =
                            (result as Success<kotlin.CharSequence?>).data
                    }
                    // Other results (AreaMinError) change nothing.
                    else -> {}
                }
            }
        }
    }
}
