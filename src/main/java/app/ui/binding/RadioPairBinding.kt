package app.ui.binding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.google.android.material.radiobutton.MaterialRadioButton

/** Binding of a one-radio row (item_account_address_card): the radio is the root and both fields. */
class RadioPairBinding(
    @JvmField val firstRadio: MaterialRadioButton,
    @JvmField val secondRadio: MaterialRadioButton,
    @JvmField val kind: Int
) : ViewBinding {
    override fun getRoot(): View = firstRadio
}
