/*
 * Holds the account page's views. inflate inflates the layout and passes it to bind, which casts
 * the root to NestedScrollView and finds each child by id once. The root is passed twice, so root
 * and scrollView are the same object.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.braronia.app.R

/** Views of layout fragment_profile: the account page (ProfileFragment). */
class ProfileBinding(
    val root: NestedScrollView,
    val scrollView: NestedScrollView,
    val tvName: TextView,
    val tvEmail: TextView,
    val tvPhone: TextView,
    val phoneText: EditText,
    val verifyButton: Button,
    val loadingText: TextView,
    val loadingProgress: ProgressBar,
    val inboxButton: Button,
    val nightModeButton: Button,
    val addressesButton: Button,
    val reloadButton: Button,
    val refreshButton: Button,
    val phoneVerifyButton: Button,
    val logoutButton: Button,
    val deleteButton: Button,
    val changePasswordButton: Button,
    val clearCartButton: Button,
    val biometricButton: Button,
    val cardsButton: Button,
) {
    companion object {
        /**
         * Ids fill constructor parameters by position, so the only link between an id and its
         * field is this argument order. For example, profile_loyalty_code fills phoneVerifyButton
         * and profile_loading fills loadingProgress.
         */
        fun bind(v: View) = ProfileBinding(v as NestedScrollView, v, v.findViewById(R.id.profile_name),
            v.findViewById(R.id.profile_email), v.findViewById(R.id.profile_phone), v.findViewById(R.id.profile_phone_text),
            v.findViewById(R.id.profile_verify), v.findViewById(R.id.profile_loading_text), v.findViewById(R.id.profile_loading),
            v.findViewById(R.id.profile_inbox), v.findViewById(R.id.profile_night_mode), v.findViewById(R.id.profile_addresses),
            v.findViewById(R.id.profile_reload), v.findViewById(R.id.profile_refresh), v.findViewById(R.id.profile_loyalty_code),
            v.findViewById(R.id.profile_logout), v.findViewById(R.id.profile_delete),
            v.findViewById(R.id.profile_change_password), v.findViewById(R.id.profile_clear_cart),
            v.findViewById(R.id.profile_biometric), v.findViewById(R.id.profile_cards))

        /**
         * parent defaults to null and attach to false. attach reaches LayoutInflater unchanged,
         * and with true the parent becomes the view that bind casts and searches.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            bind(inflater.inflate(R.layout.fragment_profile, parent, attach))
    }
}
