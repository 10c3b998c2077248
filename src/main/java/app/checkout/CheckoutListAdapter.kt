package app.checkout

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.address.sync.RadioCardViewHolder
import app.models.OrderType
import app.ui.binding.RadioPairBinding
import com.braronia.app.R
import com.braronia.app.checkout.step_one.StepOneFragment
import com.google.android.material.radiobutton.MaterialRadioButton

/** Checkout step one's order types, one radio each; the selected one is checked, a tap picks one. */
class CheckoutListAdapter(val fragment: StepOneFragment) : ListAdapter<OrderType, RadioCardViewHolder>(Diff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RadioCardViewHolder {
        val radio = LayoutInflater.from(parent.context).inflate(R.layout.item_account_address_card, parent, false) as MaterialRadioButton
        return RadioCardViewHolder(this, RadioPairBinding(radio, radio, RadioCardViewHolder.viewType))
    }

    override fun onBindViewHolder(holder: RadioCardViewHolder, position: Int) {
        val orderType = getItem(position)
        val radio = holder.binding.firstRadio
        radio.setOnCheckedChangeListener(null)
        radio.text = orderType.displayName()
        radio.isChecked = orderType.selected
        radio.isEnabled = orderType.isAvailable()
        radio.setOnClickListener { fragment.selectOrderType(orderType) }
    }

    private object Diff : DiffUtil.ItemCallback<OrderType>() {
        override fun areItemsTheSame(oldItem: OrderType, newItem: OrderType) = oldItem.getKey() == newItem.getKey()
        override fun areContentsTheSame(oldItem: OrderType, newItem: OrderType) =
            oldItem.selected == newItem.selected && oldItem.label == newItem.label
    }
}
