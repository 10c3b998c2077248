/*
 * Finds the card form's views once, in bind, and hands them to the constructor as fields. inflate
 * only inflates card_form and binds the result. bind casts the top view to LinearLayout, then
 * binds the nested header by passing the view with id state_holder to SheetHeaderBinding.bind,
 * which casts that view to LinearLayout too.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.braintreepayments.cardform.view.CardForm
import com.braronia.app.R

/** Binding of the card form (layout card_form): the card fields, the billing address and the save choice. */
class CardFormBinding(
    private val rootView: LinearLayout,
    @JvmField val stateHolder: SheetHeaderBinding,
    @JvmField val cardForm: CardForm,
    @JvmField val lblCardInfo: TextView,
    @JvmField val layoutBillingAddress: LinearLayout,
    @JvmField val addressField: EditText,
    @JvmField val postalCodeField: EditText,
    @JvmField val cbxSaveCard: CheckBox,
    @JvmField val errorText: TextView,
    @JvmField val submitButton: Button,
) : ViewBinding {
    /**
     * Returns the LinearLayout that bind already cast, so callers need no cast of their own.
     */
    override fun getRoot(): LinearLayout = rootView

    /** The save-card box under the name the checkout's sheet uses. */
    val checkBox: CheckBox get() = cbxSaveCard

    companion object {
        /**
         * attach goes straight to the inflater, and bind receives whatever view inflate returns.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): CardFormBinding =
            bind(inflater.inflate(R.layout.card_form, parent, attach))

        /**
         * Arguments are positional and must follow the constructor's order, and each id is
         * searched for in the whole card_form tree.
         */
        @JvmStatic
        fun bind(view: View): CardFormBinding = CardFormBinding(
            view as LinearLayout,
            SheetHeaderBinding.bind(view.findViewById(R.id.state_holder)),
            view.findViewById(R.id.card_form),
            view.findViewById(R.id.lbl_card_info),
            view.findViewById(R.id.layout_billing_address),
            view.findViewById(R.id.address_field),
            view.findViewById(R.id.postal_code_field),
            view.findViewById(R.id.cbx_save_card),
            view.findViewById(R.id.error_text),
            view.findViewById(R.id.submit_button),
        )
    }
}

/** Binding of a sheet's header (layout sheet_header): its close button and title. */
class SheetHeaderBinding(
    private val rootView: LinearLayout,
    @JvmField val backButton: ImageView,
    @JvmField val titleText: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The header's views are searched for only under the view passed in, so bind must get the
         * header's root rather than the whole sheet.
         */
        @JvmStatic
        fun bind(view: View): SheetHeaderBinding =
            SheetHeaderBinding(view as LinearLayout, view.findViewById(R.id.back_button), view.findViewById(R.id.title_text))
    }
}
