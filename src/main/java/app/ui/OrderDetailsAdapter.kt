/*
 * Binds one of three row kinds into a RecyclerView: FAQ entries with HTML answers, order line
 * items with totals and modifiers, or payment records with amount, tax, tip and error rows. The
 * constructor's viewType fixes the kind for the whole adapter, so onCreateViewHolder and
 * onBindViewHolder both branch on that field and items must hold objects of the matching model
 * class. setItems swaps in a whole new list and redraws every row.
 */
package app.ui

import android.os.Build
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cart.ui.ModifierAdapter
import app.common.CollectionUtils
import app.databinding.CellCheckoutFaqBinding
import app.databinding.CellRowItemBinding
import app.ui.binding.PaymentItemBinding
import app.order.LineItemViewHolder
import app.order.PaymentViewHolder
import app.util.StringUtils
import app.util.CurrencyUtils
import com.braronia.app.R
import com.braronia.app.core.models.Faq
import com.braronia.app.core.models.LineItem
import com.braronia.app.core.models.LineModifier
import com.braronia.app.core.models.Payment

// viewType picks the list shown: 0 = FAQs, 1 = line items, anything else = payments
class OrderDetailsAdapter(
    var items: MutableList<Any> = mutableListOf(),
    val viewType: Int = 0
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A null argument becomes an empty list; otherwise the cast keeps the caller's list object
     * itself as the backing list rather than a copy.
     */
    fun setItems(items: ArrayList<*>?) {
        this.items = items as MutableList<Any>? ?: mutableListOf()
        // No diff is computed, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The branch comes from the adapter's field, not from a per-position view type, so every
        // row in one adapter has the same kind.
        when (viewType) {
            0 -> {
                val faqViewHolder = holder as FaqViewHolder
                val faq = items[position] as Faq
                faqViewHolder.binding.question.text = faq.question
                // The two-argument fromHtml exists from API 24; older devices use the one-argument
                // form. Raw newlines are turned into <br /> because HTML parsing would collapse
                // them, and a null answer renders as empty text.
                faqViewHolder.binding.answer.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(
                        faq.answer.orEmpty().replace("\n", "<br />"),
                        Html.FROM_HTML_MODE_LEGACY
                    )
                } else {
                    Html.fromHtml(faq.answer.orEmpty().replace("\n", "<br />"))
                }

                // Needed for links inside the HTML answer to react to taps.
                faqViewHolder.binding.answer.movementMethod = LinkMovementMethod.getInstance()

                // The arrow mirrors the answer container's visibility at bind time, so a recycled
                // holder shows the arrow matching whatever state its container already has.
                faqViewHolder.binding.iconActiveChat.setImageResource(
                    if (faqViewHolder.binding.answerContainer.visibility == View.VISIBLE) R.drawable.arrow_down
                    else R.drawable.arrow_right
                )

                // One listener serves both the arrow and the question text, so a tap on either
                // calls onFaqClicked.
                val clickListener = View.OnClickListener {
                    faqViewHolder.onFaqClicked()
                }
                faqViewHolder.binding.iconActiveChat.setOnClickListener(clickListener)
                faqViewHolder.binding.question.setOnClickListener(clickListener)
            }

            1 -> {
                val lineItemViewHolder = holder as LineItemViewHolder
                val item = items[position] as LineItem
                var quantity = ""
                // A null quantity counts as 1, and the prefix appears only above 1: quantity 3 and
                // name "Soup" give "3x Soup", quantity 1 gives just "Soup".
                if ((item.quantity ?: 1) > 1) {
                    quantity = (item.quantity ?: 1).toString() + "x "
                }
                lineItemViewHolder.binding.name.text = quantity + item.name
                // The shown price is the line total: quantity 2 and price 450 pass 900 to
                // formatCurrency; a null price counts as 0.
                lineItemViewHolder.binding.price.text = CurrencyUtils.formatCurrency(
                    (item.quantity ?: 1) * (item.price ?: 0L)
                )
                // Both branches set visibility because a recycled holder keeps the state of the
                // row it showed before.
                if (item.note?.isNotEmpty() == true) {
                    lineItemViewHolder.binding.iconNote.visibility = View.VISIBLE
                    lineItemViewHolder.binding.notesText.visibility = View.VISIBLE
                    lineItemViewHolder.binding.notesText.text = item.note
                } else {
                    lineItemViewHolder.binding.notesText.visibility = View.GONE
                    lineItemViewHolder.binding.iconNote.visibility = View.GONE
                }
                // A new ModifierAdapter is built on every bind with the line's quantity (null as
                // 1); the section is hidden when the modifier list is null or empty.
                if (item.modifiers?.elements.orEmpty().isNotEmpty()) {
                    val modifierAdapter = ModifierAdapter(
                        CollectionUtils.toArrayList(
                            item.modifiers?.elements as ArrayList<LineModifier?>
                        ), 1, (item.quantity ?: 1)
                    )
                    lineItemViewHolder.binding.modifiers.adapter = modifierAdapter
                    lineItemViewHolder.binding.linearModifiers.visibility = View.VISIBLE
                } else {
                    lineItemViewHolder.binding.linearModifiers.visibility = View.GONE
                }

            }

            else -> {
                val paymentViewHolder = holder as PaymentViewHolder
                val payment = items[position] as Payment
                paymentViewHolder.binding.paymentStatus.text = payment.result
                paymentViewHolder.binding.paymentDate.text = payment.createdAt
                // Only the last four digits are shown, behind a masked prefix; the row is hidden
                // when there are none.
                if (StringUtils.hasText(payment.last4)) {
                    paymentViewHolder.binding.paymentLast4.visibility = View.VISIBLE
                    paymentViewHolder.binding.paymentLast4.text = "**** **** **** ${payment.last4}"
                } else {
                    paymentViewHolder.binding.paymentLast4.visibility = View.GONE
                }

                // The match ignores case, so "APPROVED" and "approved" both count; only approved
                // payments show amount, tax and tip.
                if (payment.result.equals("Approved", ignoreCase = true)) {
                    paymentViewHolder.binding.rowError.visibility = View.GONE
                    paymentViewHolder.binding.rowDivider.visibility = View.VISIBLE
                    paymentViewHolder.binding.paymentAmount.text =
                        CurrencyUtils.formatCurrency(payment.amount)
                    paymentViewHolder.binding.rowTax.visibility = View.VISIBLE
                    paymentViewHolder.binding.paymentTax.text =
                        CurrencyUtils.formatCurrency(payment.taxAmount)
                    // The tip row appears only when hasAmount accepts the tip value.
                    if (StringUtils.hasAmount(payment.tipAmount)) {
                        paymentViewHolder.binding.rowTip.visibility = View.VISIBLE
                        paymentViewHolder.binding.paymentTip.text =
                            CurrencyUtils.formatCurrency(payment.tipAmount)
                    } else {
                        paymentViewHolder.binding.rowTip.visibility = View.GONE
                    }

                } else {
                    // The amount text is cleared here, and the divider, tax and tip rows are
                    // hidden.
                    paymentViewHolder.binding.paymentAmount.text = ""
                    paymentViewHolder.binding.rowDivider.visibility = View.GONE
                    paymentViewHolder.binding.rowTax.visibility = View.GONE
                    paymentViewHolder.binding.rowTip.visibility = View.GONE
                    // The error row is shown only when a failure message has text, so a declined
                    // payment without one shows just status and date.
                    if (StringUtils.hasText(payment.failureMessage)) {
                        paymentViewHolder.binding.rowError.visibility = View.VISIBLE
                        paymentViewHolder.binding.paymentErrorMessage.text = payment.failureMessage
                    } else {
                        paymentViewHolder.binding.rowError.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * The viewType argument is ignored in favour of the adapter's field; each layout is inflated
     * with attachToRoot false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (this.viewType) {
            0 -> FaqViewHolder(
                CellCheckoutFaqBinding.bind(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.cell_checkout_faq,
                        parent,
                        false
                    )
                )
            )

            1 -> LineItemViewHolder(
                CellRowItemBinding.bind(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.cell_row_item,
                        parent,
                        false
                    )
                )
            )

            else -> PaymentViewHolder(
                PaymentItemBinding.bind(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.payment_item,
                        parent,
                        false
                    )
                )
            )
        }
    }
}
