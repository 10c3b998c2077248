/*
 * Gives named access to views under one panel root, looking each one up by id on every read
 * instead of keeping it. bind only wraps the given view, so no id is checked until its property is
 * read.
 */
package app.ui.binding

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.braronia.app.R

/** Binding of a panel row: its root is the bottom sheet scroll view. */
class FormPanelBinding(@JvmField val bottomSheet: View) {
    val root: View get() = bottomSheet
    /**
     * Each getter runs findViewById again under bottomSheet, so a read returns whatever view holds
     * that id at that moment.
     */
    val edtPoints: EditText get() = bottomSheet.findViewById(R.id.edt_points)
    val primaryButton: Button get() = bottomSheet.findViewById(R.id.primary_button)
    val checkBox: CheckBox get() = bottomSheet.findViewById(R.id.check_box)
    val titleText: TextView get() = bottomSheet.findViewById(R.id.title_text)
    val subtitleText: TextView get() = bottomSheet.findViewById(R.id.subtitle_text)
    val footerText: TextView get() = bottomSheet.findViewById(R.id.footer_text)
    val balanceText: TextView get() = bottomSheet.findViewById(R.id.balance_text)
    val hintText: TextView get() = bottomSheet.findViewById(R.id.hint_text)
    val bodyText: TextView get() = bottomSheet.findViewById(R.id.body_text)
    val limitText: TextView get() = bottomSheet.findViewById(R.id.limit_text)
    // The contact details form (fragment_info): its fields under both names its callers use.
    val edtFirstName: EditText get() = bottomSheet.findViewById(R.id.edt_first_name)
    val edtLastName: EditText get() = bottomSheet.findViewById(R.id.edt_last_name)
    val edtEmail: EditText get() = bottomSheet.findViewById(R.id.edt_email)
    val edtPhone: EditText get() = bottomSheet.findViewById(R.id.edt_phone)
    /**
     * These four return the same objects as the edt getters above, so either name reads and writes
     * the same field.
     */
    val firstNameInput: EditText get() = edtFirstName
    val lastNameInput: EditText get() = edtLastName
    val emailInput: EditText get() = edtEmail
    val phoneInput: EditText get() = edtPhone

    companion object {
        /**
         * Wraps the view as it is, without inflating or checking it.
         */
        @JvmStatic fun bind(view: View) = FormPanelBinding(view)
    }
}
