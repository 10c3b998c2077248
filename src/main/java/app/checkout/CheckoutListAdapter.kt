/*
 * One ListAdapter serves two lists, chosen by which argument the private constructor received.
 * With a CheckoutCardsHost, every row is a plain text card row that pays with that card. Otherwise
 * the rows are radio buttons for step one's order types. Both kinds share one Diff, which matches
 * order types by key and cards by id.
 */
package app.checkout

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.address.sync.RadioCardViewHolder
import app.models.OrderType
import app.ui.binding.RadioPairBinding
import cards.CardEntity
import com.braronia.app.R
import com.braronia.app.checkout.step_one.StepOneFragment
import com.google.android.material.radiobutton.MaterialRadioButton
import payment.CheckoutCardsHost

/**
 * The checkout's lists: step one's order types (one radio each; the selected one is checked, a tap
 * picks one), or the saved cards of the checkout's card list (a tap pays with that card).
 */
class CheckoutListAdapter private constructor(val fragment: StepOneFragment?, val host: CheckoutCardsHost?) :
    ListAdapter<Any?, RecyclerView.ViewHolder>(Diff) {

    /**
     * Order-type mode: host stays null, so onCreateViewHolder inflates radio rows.
     */
    constructor(fragment: StepOneFragment) : this(fragment, null)
    /**
     * Card mode: a non-null host makes every row a text row.
     */
    constructor(host: CheckoutCardsHost) : this(null, host)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (host != null) return object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)) {}
        val radio = LayoutInflater.from(parent.context).inflate(R.layout.item_account_address_card, parent, false) as MaterialRadioButton
        return RadioCardViewHolder(this, RadioPairBinding(radio, radio, RadioCardViewHolder.viewType))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any non-radio holder is a card row; a missing card type or last four shows as empty
        // text.
        if (holder !is RadioCardViewHolder) {
            val card = getItem(position) as CardEntity
            (holder.itemView as TextView).text = "${card.cardType ?: ""} •••• ${card.last4 ?: ""}"
            holder.itemView.setOnClickListener { host!!.useThisCard(card) }
            return
        }
        val orderType = getItem(position) as OrderType
        val radio = holder.binding.firstRadio
        // The listener is cleared before isChecked is set, so rebinding a recycled radio fires no
        // earlier callback.
        radio.setOnCheckedChangeListener(null)
        radio.text = orderType.displayName()
        radio.isChecked = orderType.selected
        radio.isEnabled = orderType.isAvailable()
        // A click, not a checked-change, picks the type, so setting isChecked above triggers
        // nothing.
        radio.setOnClickListener { fragment!!.selectOrderType(orderType) }
    }

    /** The card list's items (CheckoutCardsObserver). */
    fun setItems(items: List<*>?) = submitList(items)

    private object Diff : DiffUtil.ItemCallback<Any?>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any) =
            if (oldItem is OrderType && newItem is OrderType) oldItem.getKey() == newItem.getKey()
            else oldItem is CardEntity && newItem is CardEntity && oldItem.id == newItem.id
        // Order types count as changed when their selection or label changes, so a selection
        // change rebinds the rows whose flag flipped; cards compare with equals.
        override fun areContentsTheSame(oldItem: Any, newItem: Any) =
            if (oldItem is OrderType && newItem is OrderType) oldItem.selected == newItem.selected && oldItem.label == newItem.label
            else oldItem == newItem
    }
}
