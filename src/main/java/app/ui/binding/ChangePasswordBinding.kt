/*
 * Finds the change-password sheet's fields and buttons once, in bind, and keeps them as fields.
 * inflate builds the layout detached and then attaches it itself.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.braronia.app.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

/** Binding of the change-password sheet (fragment_change_password_25). */
class ChangePasswordBinding(
    private val rootView: LinearLayout,
    @JvmField val edtOldPassword: TextInputEditText,
    @JvmField val edtNewPassword: TextInputEditText,
    @JvmField val edtRePassword: TextInputEditText,
    @JvmField val btnSubmit: MaterialButton,
    @JvmField val imgBack: View,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ChangePasswordBinding {
            // Inflating detached makes the returned view this layout's own root, because inflate
            // with attach true would return the parent instead.
            val view = inflater.inflate(R.layout.fragment_change_password_25, parent, false)
            // With no parent, nothing is attached even when attach is true.
            if (attach) parent?.addView(view)
            return bind(view)
        }

        /**
         * The root must be a LinearLayout, while imgBack is kept as a plain View.
         */
        @JvmStatic
        fun bind(view: View) = ChangePasswordBinding(
            view as LinearLayout, view.findViewById(R.id.edt_old_password), view.findViewById(R.id.edt_new_password),
            view.findViewById(R.id.edt_re_password), view.findViewById(R.id.btn_submit),
            view.findViewById(R.id.img_back),
        )
    }
}
