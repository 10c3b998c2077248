/*
 * Reacts to values handed to it on the order detail screen, with the index choosing what each
 * instance handles. Index 0 takes an order reference and starts a lookup in the view model's
 * scope; index 1 renders a Resource holding the order into the fragment's views; any other index
 * handles a Resource from the reorder check. In both Resource branches LOADING shows the loading
 * state and hides controls, while SUCCESS and ERROR hide loading and restore them. The input is
 * cast without a check, so each instance must only receive values of the type its index expects.
 */
package app.order

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.viewModelScope
import app.actions.DialogActions
import app.util.AppUtils
import app.util.CurrencyUtils
import app.util.formatFullAddress
import com.braronia.app.core.models.FullOrder
import kotlinx.coroutines.launch
import com.braronia.app.R
import app.resource.Resource
import app.resource.Resource.Status as EventStatus

class OrderStateObserver(
    private val fragment: OrderDetailFragment,
    private val index: Int
) : (Any?) -> Unit {
  override fun invoke(p1: Any?) {
    when (index) {
      0 -> {
        // A null or empty reference starts no lookup.
        val orderRef = p1 as String?
        if (orderRef.isNotNullOrEmpty()) {
          val viewModel = fragment.requireViewModel()
          // The emptiness check above keeps this !! from throwing.
          val lookupRef = orderRef!!
          // Runs in viewModelScope, so the coroutine lives as long as the view model rather than
          // the fragment's view.
          viewModel.viewModelScope.launch { viewModel.orderLookup(lookupRef) }
        }
      }
      1 -> {
        val res = p1 as Resource<FullOrder>
        when (res.status) {
        EventStatus.SUCCESS -> {
          fragment.hideLoading()
          // A SUCCESS with null data hides loading but leaves every field as it was.
          res.data?.let { order ->
            fragment.binding.progress.visible()
            fragment.binding.layoutActions.visible()
            fragment.binding.tvCreatedAt.text = order.createdAtHf
            // The reorder button appears only when the view model's canReorder accepts this order.
            fragment.binding.btnReorder.setOrGone(fragment.requireViewModel().canReorder(order))
            fragment.binding.layoutActions.visible()
            // With an order number such as 1042 the header reads #1042 and the uuid shows on its
            // own line; without one, the uuid becomes the header and its separate line is hidden.
            val orderNumber = AppUtils.orderNumber(order)
            if (orderNumber.isNotNullOrEmpty()) {
              fragment.binding.tvOrderNumber.text = "#$orderNumber"
              fragment.binding.tvUuid.text = order.uuid.toString()
              fragment.binding.tvUuid.visible()
            } else {
              fragment.binding.tvOrderNumber.text = "#${order.uuid}"
              fragment.binding.tvUuid.gone()
            }
            // status is a triple: label text, a text color resource and a background tint
            // resource.
            val statusLabel = order.status.first
            val textColor = order.status.second
            val bgTint = order.status.third
            fragment.binding.tvStatus.text = statusLabel
            fragment.binding.tvStatus.setTextColor(
              ResourcesCompat.getColor(fragment.resources, textColor, null)
            )
            fragment.binding.tvStatus.backgroundTintList =
              fragment.resources.getColorStateList(bgTint, null)
            if (!order.paymentMethodStr.isNullOrEmpty()) {
              fragment.binding.tvPaymentMethod.text = order.paymentMethodStr
              fragment.binding.tvPaymentMethod.visible()
            } else {
              fragment.binding.tvPaymentMethod.gone()
            }
            // A missing amount or tip counts as 0; amount 1500 with tip 300 gives 1800 before
            // formatting.
            val orderTotal = (order.amount ?: 0L) + (order.tipAmount ?: 0L)
            fragment.binding.tvTotal.text = CurrencyUtils.formatCurrency(orderTotal)

            if (order.orderTypeLabel.isNotNullOrEmpty()) {
              fragment.binding.layoutOrderType.visible()
              fragment.binding.tvOrderType.text = order.orderTypeLabel
            } else {
              fragment.binding.layoutOrderType.gone()
            }

            // Without an address the whole address block is hidden.
            order.address?.let {
              val fullAddress = formatFullAddress(it, false, 3)
              fragment.binding.tvAddress.text = fullAddress
              fragment.binding.layoutAddress.visible()
            } ?: run {
              fragment.binding.layoutAddress.gone()
            }

            if (order.specialInstructions.isNotNullOrEmpty()) {
              fragment.binding.tvInstructions.text = order.specialInstructions
              fragment.binding.layoutInstructions.visible()
            } else {
              fragment.binding.layoutInstructions.gone()
            }

            // Each optional section is either filled and shown or hidden, so content from an
            // earlier order never stays visible.
            if (!order.orderLines.isNullOrEmpty()) {
              fragment.binding.rvOrderLines.visible()
              fragment.requireOrderLineAdapter().setItems(order.orderLines)
            } else {
              fragment.binding.rvOrderLines.gone()
            }

            if (order.payments.isNullOrEmpty()) {
              fragment.binding.layoutPayments.gone()
            } else {
              fragment.binding.layoutPayments.visible()
              fragment.requirePaymentAdapter().setItems(order.payments)
            }

            // The track and delivery rows follow the order's own show flags; their texts fall back
            // to empty when there is no delivery.
            fragment.binding.layoutTrackStatus.setOrGone(order.showTrackStatus())
            fragment.binding.tvDasherStatus.text = order.doordashDelivery?.dasherStatus() ?: ""
            // Without a delivery or an external id the label is blank.
            fragment.binding.tvSupportId.text =
              order.doordashDelivery?.externalId?.let {
                "Support ID: ${it.toInt()}"
              } ?: ""

            fragment.binding.layoutDeliveryStatus.setOrGone(order.showDeliveryStatus())
            fragment.binding.tvDeliveryStatus.text = order.doordashDelivery?.status() ?: ""
            // The note row shows only when dropoff instructions are non-empty.
            fragment.binding.layoutDeliveryNote.setOrGone(
              order.doordashDelivery?.dropoffInstructions.isNotNullOrEmpty()
            )
            fragment.binding.tvDeliveryNote.text = order.doordashDelivery?.dropoffInstructions
          }
        }
        EventStatus.ERROR -> {
          fragment.hideLoading()
          // The resource's own message takes priority; the string resource is only the fallback.
          val orderFallbackMessage = res.message ?: fragment.getString(R.string.error_loading_order)
          fragment.showError(orderFallbackMessage)
        }
        EventStatus.LOADING -> {
          fragment.showLoading()
          // Actions and progress are hidden while loading; SUCCESS shows them again.
          fragment.binding.layoutActions.gone()
          fragment.binding.progress.invisible()
        }
        }
      }
      else -> {
        val orderRes = p1 as Resource<FullOrder>
        // A non-empty message turns a successful reorder check into a prompt instead of reordering
        // at once.
        val reorderText = orderRes.message
        when (orderRes.status) {
        EventStatus.SUCCESS -> {
          fragment.hideLoading()
          fragment.binding.btnReorder.visible()
          if (reorderText.isNotNullOrEmpty()) {
            val message = "$reorderText\n${fragment.getString(R.string.contact_support_to_order)}"
            // Yes runs OrderDetailAction index 2, which calls fragment.reorder().
            DialogActions.show(
              fragment,
              message = message,
              yesAction = fragment.getString(R.string.contact),
              cancelAction = fragment.getString(android.R.string.cancel),
              yesCallback = OrderDetailAction(fragment, 2)
            )
          } else {
            // With no message the reorder goes ahead directly.
            fragment.reorder()
          }
        }
        EventStatus.ERROR -> {
          fragment.binding.btnReorder.visible()
          fragment.hideLoading()
          // An error without a message only restores the button and shows no dialog.
          if (reorderText.isNotNullOrEmpty()) {
            DialogActions.show(
              fragment,
              message = reorderText!!,
              cancelAction = fragment.getString(android.R.string.ok)
            )
          }
        }
        EventStatus.LOADING -> {
          fragment.showLoading()
          // Hidden during loading; SUCCESS and ERROR both make it visible again.
          fragment.binding.btnReorder.gone()
        }
        }
      }
    }
  }
}
