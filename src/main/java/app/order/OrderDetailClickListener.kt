/*
 * Handles clicks on the order detail screen, with one listener instance per index. Index 0 shows
 * the loaded order in a dialog, 1 opens a URL dialog built from the view model's cloverId, 2
 * cancels the order (asking first if the cart has items), and any other index opens the order's
 * tracking URL. Every branch reads the fragment's view model, so one must exist when a click
 * arrives.
 */
package app.order

import android.view.View
import app.actions.DialogActions
import app.actions.UrlDialog
import com.braronia.app.R

class OrderDetailClickListener(
    private val fragment: OrderDetailFragment,
    private val index: Int
) : View.OnClickListener {
  override fun onClick(view: View) {
    when (index) {
      0 -> {
        // Does nothing if the order hasn't loaded or carries no data.
        fragment.requireViewModel().order.value?.data?.let { order ->
          val dialog = OrderDialog()
          dialog.order = order
          dialog.show(fragment.childFragmentManager)
        }
        return
      }
      1 -> {
        // cloverId must be set before this click; a null here throws.
        val cloverId = fragment.requireViewModel().cloverId!!
        val cloverUrl = "https://www.clover.com/r/$cloverId"
        val dialog = UrlDialog.newInstance(cloverUrl)
        dialog.show(fragment.parentFragmentManager, dialog.tag)
        return
      }
      2 -> {
        val viewModel = fragment.requireViewModel()
        // Ask first when the cart already has items
        if (viewModel.cart.items.isEmpty()) fragment.cancelOrder(linkDoorDash = false)
        else {
          // Yes runs OrderDetailAction index 0, which is cancelOrder(false); No runs index 1,
          // which is cancelOrder(true); Cancel runs neither.
          DialogActions.show(
            fragment,
            message = fragment.getString(R.string.cancel_order_confirmation),
            yesAction = fragment.getString(R.string.cancelOrder),
            noAction = fragment.getString(R.string.no),
            cancelAction = fragment.getString(android.R.string.cancel),
            yesCallback = OrderDetailAction(fragment, 0),
            noCallback = OrderDetailAction(fragment, 1)
          )
        }
        return
      }
      else -> {
        // Does nothing unless the tracking order, its tracking link and the resolved URL are all
        // present.
        fragment.requireViewModel().trackingOrder.value?.data?.doordashTrackUrl()?.let { trackingUrl ->
          trackingUrl.trackingUrl()?.let { url ->
            val dialog = UrlDialog.newInstance(url)
            dialog.show(fragment.parentFragmentManager, dialog.tag)
          }
        }
      }
    }
  }
}
