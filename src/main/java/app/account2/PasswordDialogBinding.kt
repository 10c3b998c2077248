/*
 * Inflates dialog_password and looks up its password field, the field's layout and the confirm
 * button once, when the binding is built.
 */
package app.account2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.braronia.app.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/** The views of dialog_password: the password field, its layout and the confirm button. */
class PasswordDialogBinding(val root: View) {
    val layoutInputPassword: TextInputLayout = root.findViewById(R.id.layout_input_password)
    val edtPassword: TextInputEditText = root.findViewById(R.id.edt_password)
    val button: Button = root.findViewById(R.id.btn_confirm_password)

    companion object {
        // With attach true and a parent given, inflate returns the parent rather than the new
        // layout, so the lookups search the parent.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            PasswordDialogBinding(inflater.inflate(R.layout.dialog_password, parent, attach))
    }
}
