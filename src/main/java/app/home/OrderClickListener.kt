/*
 * Handles taps on order views for OrderDetailsFragment and chooses by action. Action 0 opens the
 * order by uuid through addressRouter. Action 1 shows the order's tracking page in a web dialog.
 * Any other value asks the discount view model to validate the order's items.
 */
package app.home

import android.view.View
import com.braronia.app.core.models.FullOrder
import dialogs.WebPageDialogFactory
import helpers.PriceHistoryUtils

class OrderClickListener : View.OnClickListener {
    private val fragment: OrderDetailsFragment
    private val order: FullOrder
    private val action: Int

    constructor(fragment: OrderDetailsFragment, order: FullOrder, action: Int) {
        this.fragment = fragment
        this.order = order
        this.action = action
    }

    /**
     * Fixes the action to the tracking case; its parameter order is the reverse of the main
     * constructor's.
     */
    constructor(order: FullOrder, fragment: OrderDetailsFragment) {
        action = 1
        this.order = order
        this.fragment = fragment
    }

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                fragment.addressRouter.openOrder(order.uuid)
            }
            1 -> {
                // No dialog appears when the order has no tracking URL or normalizeUrl returns
                // null.
                val trackUrl = order.doordashTrackUrl()
                if (trackUrl != null) {
                    val dialogUrl: String? = PriceHistoryUtils.normalizeUrl(trackUrl)
                    if (dialogUrl != null) {
                        val dialog = WebPageDialogFactory.create(dialogUrl)
                        // Shown on the parent fragment manager, using the dialog's own tag.
                        dialog.show(fragment.parentFragmentManager, dialog.tag)
                    }
                }
            }
            else -> {
                fragment.getDiscountViewModel().validateOrderItems(order)
            }
        }
    }
}
