/*
 * Binds one observed value of an order summary into OrderDetailFragment's views, with kind
 * choosing the field. The fields are subtotal, discount, service fee, delivery, item list and tax,
 * and any other kind sets the note. Money amounts arrive as Long values formatted by
 * CurrencyUtils.formatCurrency. Rows for optional charges appear only when the amount is positive,
 * so zero or negative amounts leave them GONE.
 */
package app.order

import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import app.models.ServiceFee
import app.ui.ItemsAdapter
import drawables.ContextDrawables
import app.util.CurrencyUtils
import app.util.StringUtils
import com.braronia.app.R

class SummaryBinder(private val owner: OrderDetailFragment, private val kind: Int) :
  kotlin.jvm.functions.Function1<Any?, kotlin.Unit> {
  override fun invoke(p0: Any?) {
    when (kind) {
      0 -> {
        @kotlin.Suppress("UNCHECKED_CAST") val subtotal = (p0 as kotlin.Long)
        // The subtotal is always shown, even at zero.
        owner.binding!!.subtotalText.text = CurrencyUtils.formatCurrency(subtotal)
      }
      1 -> {
        @kotlin.Suppress("UNCHECKED_CAST") val discount = (p0 as kotlin.Long)
        if (discount > 0) { owner.binding!!.discountRow.visibility = View.VISIBLE; owner.binding!!.discountText.text = CurrencyUtils.formatCurrency(discount) } else owner.binding!!.discountRow.visibility = View.GONE
      }
      2 -> {
        @kotlin.Suppress("UNCHECKED_CAST") val fee = (p0 as ServiceFee?)
        // A null fee or a non-positive calculatedValue hides the row. The label falls back to
        // lbl_service_fee when getName returns null.
        if (fee != null && fee.calculatedValue > 0) { owner.binding!!.serviceFeeRow.visibility = View.VISIBLE; owner.binding!!.serviceFeeText.text = CurrencyUtils.formatCurrency(fee.calculatedValue); owner.binding!!.serviceFeeLabel.text = fee.getName() ?: owner.getString(R.string.lbl_service_fee) } else owner.binding!!.serviceFeeRow.visibility = View.GONE
      }
      3 -> {
        @kotlin.Suppress("UNCHECKED_CAST") val delivery = (p0 as kotlin.Long)
        if (delivery > 0) { owner.binding!!.deliveryRow.visibility = View.VISIBLE; owner.binding!!.deliveryText.text = CurrencyUtils.formatCurrency(delivery) } else owner.binding!!.deliveryRow.visibility = View.GONE
      }
      4 -> {
        @kotlin.Suppress("UNCHECKED_CAST") val items = (p0 as java.util.ArrayList<com.braronia.app.core.models.Item>?)
        // When StringUtils.hasItems is false the list is hidden. Otherwise the code sets a divider
        // decoration and a new ItemsAdapter, with null items replaced by an empty list.
        if (StringUtils.hasItems(items)) { owner.binding!!.itemList.visibility = View.VISIBLE; val dvd = DividerItemDecoration(owner.requireContext(), DividerItemDecoration.VERTICAL); ContextDrawables.getDrawable(owner.requireContext(), R.drawable.divider)?.let { dvd.setDrawable(it) }; owner.binding!!.itemList.addItemDecoration(dvd); val adapter = ItemsAdapter(); owner.binding!!.itemList.adapter = adapter; adapter.items = items ?: ArrayList(); adapter.notifyDataSetChanged() } else owner.binding!!.itemList.visibility = View.GONE
      }
      5 -> {
        @kotlin.Suppress("UNCHECKED_CAST") val tax = (p0 as kotlin.Long)
        if (tax > 0) { owner.binding!!.taxRow.visibility = View.VISIBLE; owner.binding!!.taxText.text = CurrencyUtils.formatCurrency(tax) } else owner.binding!!.taxRow.visibility = View.GONE
      }
      else -> {
        @kotlin.Suppress("UNCHECKED_CAST") val note = (p0 as kotlin.String?)
        // A null note clears the text.
        owner.binding!!.noteText.text = note
      }
    }
  }
}
