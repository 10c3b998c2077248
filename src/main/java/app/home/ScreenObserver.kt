/*
 * Returns one observer lambda for the order-details screen, where the integer code decides how the
 * emitted value is cast and which views it updates. Most codes take a Resource and switch on its
 * status. While loading, a section is hidden and a shimmer or spinner is shown. On error, the
 * section is hidden and sometimes a message appears. On success, the section is filled and shown.
 * Code 9 also re-binds the last order and discounted items from the view model's current values,
 * and any unlisted code only shows the resource's message.
 */
package app.home

import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import app.resource.Resource
import app.resource.Status
import com.braronia.app.core.models.FullOrder
import com.braronia.app.core.models.User
import kotlinx.coroutines.launch
import com.braronia.app.R
import logging.Logger2 as Logger
import ui.AlertDialogHelper
import util.hasItems

/**
 * The caller must pass the value type that matches the code; a mismatched plain cast throws
 * ClassCastException.
 */
internal fun ScreenObserver(owner: OrderDetailsFragment, what: Int): (Any?) -> Unit = { arg ->
    when (what) {
        0 -> {
            arg as String
            owner.binding
            // The review coroutine is launched in detailViewModel's scope, so it is tied to that
            // view model rather than to the fragment.
            owner.detailViewModel.run { viewModelScope.launch { ReviewDialogBinding(this@run) } }
        }
        1 -> {
            val h = arg as Resource<FullOrder>
            when (h.status) {
                Status.SUCCESS -> owner.showLastOrder(h.data)
                // Error and loading both hide the last-order block; only success calls
                // showLastOrder, which may receive null data.
                Status.ERROR -> owner.binding.layoutLastOrder.isVisible = false
                Status.LOADING -> owner.binding.layoutLastOrder.isVisible = false
            }
        }
        2 -> {
            val h = arg as Resource<Any>
            val c = h.message
            when (h.status) {
                Status.SUCCESS -> {
                    owner.hideLoading()
                    owner.binding.apply { btnReOrder.isVisible = true }
                    // When a success carries a message, the user must confirm a dialog before
                    // showDialog runs. For a message "X", the dialog text is "X", a newline, then
                    // the delivering_to string. With no message, showDialog opens at once.
                    if (c.hasContent) {
                        owner.showAlertDialog(
                            title = null,
                            message = c + "\n" + owner.getString(R.string.delivering_to),
                            okMsg = owner.getString(android.R.string.ok),
                            cancelMsg = owner.getString(android.R.string.cancel),
                            onOK = { owner.showDialog() }
                        )
                    } else {
                        owner.showDialog()
                    }
                }
                Status.ERROR -> {
                    owner.hideLoading()
                    // The reorder button is hidden while loading and shown again after either
                    // outcome, so it cannot be pressed while a request is running.
                    owner.binding.apply { btnReOrder.isVisible = true }
                    if (c.hasContent) {
                        owner.showAlertDialog(message = c!!, cancelMsg = owner.getString(android.R.string.ok))
                    }
                }
                Status.LOADING -> {
                    owner.showLoading()
                    owner.binding.apply { btnReOrder.isVisible = false }
                }
            }
        }
        3 -> {
            val booleanValue = arg as Boolean
            Logger.log("quickRefreshFragment $booleanValue")
            // When the page is scrolled, the first call only scrolls back to the top. The data and
            // both adapters refresh only when scrollY is already 0. The boolean is only logged.
            if (owner.binding.scrollView.scrollY != 0) owner.binding.scrollView.smoothScrollTo(0, 0)
            else {
                owner.detailViewModel.refresh()
                owner.productAdapter.refresh()
                owner.suggestionAdapter.refresh()
            }
        }
        4 -> {
            val user = arg as User?
            Logger.log("Refreshing User")
            // With a user, the label reads the header text, a space, then the user's simple name.
            // Without a user, the info layout is hidden and only the header text is shown. A
            // missing header becomes an empty string.
            val defaultAddress = owner.detailViewModel.headerText.value ?: ""
            user?.let {
                owner.binding.apply {
                    layoutUserInfo.isVisible = true
                    seventhLabel.setText(defaultAddress + " " + it.simpleName())
                }
            } ?: run { owner.binding.apply { layoutUserInfo.isVisible = false; seventhLabel.setText(defaultAddress) } }
        }
        5 -> {
            val h = arg as Resource<Pair<String, Int>?>
            when (h.status) {
                Status.SUCCESS -> {
                    owner.binding.infoShimmerContainer.isVisible = false
                    h.data?.let {
                        owner.binding.layoutBalance.isVisible = true
                        // The pair's first value fills the order_total_s format, and the second is
                        // shown as plain text.
                        owner.binding.valueText.setText(String.format(owner.getString(R.string.order_total_s), it.first))
                        owner.binding.secondLabel.setText("${it.second}")
                    } ?: run { owner.binding.layoutBalance.isVisible = false }
                }
                Status.ERROR -> {
                    owner.binding.infoShimmerContainer.isVisible = false
                    owner.binding.layoutBalance.isVisible = false
                }
                Status.LOADING -> {
                    owner.binding.infoShimmerContainer.isVisible = true
                    owner.binding.layoutBalance.isVisible = false
                }
            }
        }
        6 -> {
            val h = arg as Resource<List<OrderDetailsItem>?>
            when (h.status) {
                Status.SUCCESS -> {
                    owner.binding.rewardsShimmerContainer.isVisible = false
                    // A null or empty list hides the rewards block, the same as an error.
                    if (!h.data.isNullOrEmpty()) {
                        owner.binding.layoutRewards.isVisible = true
                        // The adapter also gets the first value of the balance pair handled by
                        // code 5. It is null if balance has not succeeded yet.
                        val orderStatus = owner.detailViewModel.balance.value?.data?.first
                        owner.itemsAdapter.submitList(h.data, orderStatus)
                    } else owner.binding.layoutRewards.isVisible = false
                }
                Status.ERROR -> {
                    owner.binding.rewardsShimmerContainer.isVisible = false
                    owner.binding.layoutRewards.isVisible = false
                }
                Status.LOADING -> {
                    owner.binding.rewardsShimmerContainer.isVisible = true
                    owner.binding.layoutRewards.isVisible = false
                }
            }
        }
        7 -> {
            val h = arg as Resource<List<ProductView>>
            when (h.status) {
                Status.SUCCESS -> owner.bindDiscountedItems(h.data)
                Status.ERROR -> owner.binding.layoutDiscountedItems.isVisible = false
                Status.LOADING -> owner.binding.layoutDiscountedItems.isVisible = false
            }
        }
        8 -> {
            val h = arg as Resource<String?>
            when (h.status) {
                Status.SUCCESS -> {
                    owner.hideLoading()
                    val b = h.data
                    // Only the three known keys give a message and icon. Any other key, including
                    // null, hides the loader without showing a dialog. A null icon is passed as 0.
                    val message = when (b) {
                        "write_review" -> "Thank you for rating us"
                        "confirm_email" -> "We’ve just sent you an email, please check your email address to confirm"
                        "confirm_phone" -> "We’ve just sent you a phone confirmation message"
                        else -> null
                    }
                    val icon = when (b) {
                        "write_review" -> R.drawable.ic_info_thank_you
                        "confirm_email" -> R.drawable.ic_info_checking_email
                        "confirm_phone" -> R.drawable.ic_info_email
                        else -> null
                    }
                    if (!message.isNullOrEmpty()) {
                        val ok = owner.getString(R.string.ok_text)
                        AlertDialogHelper.show(
                            activity = owner.requireActivity(),
                            title = null,
                            message = message,
                            positive = null,
                            negative = null,
                            neutral = ok,
                            cancelable = true,
                            positiveIconId = null,
                            negativeIconId = null,
                            fullWidthButton = false,
                            title_image = icon ?: 0,
                            onDismiss = null
                        )
                    }
                }
                Status.ERROR -> {
                    owner.hideLoading()
                    if (h.message.hasContent) {
                        owner.showAlertDialog(message = h.message)
                    }
                }
                Status.LOADING -> owner.showLoading()
            }
        }
        9 -> {
            val g = arg as Pair<ArrayList<ProductView>, List<ProductView>>
            // Cart visibility depends on the first list only, but the adapter receives the whole
            // pair.
            if (g.first.hasItems)
            {
                owner.binding.layoutCart.isVisible = true
                owner.relatedAdapter.submit(g)
                val title = owner.ordersViewModel.cartSummary()
                owner.binding.fifteenthLabel.setText(title)
            } else owner.binding.layoutCart.isVisible = false

            // These run whether or not the cart is shown, re-binding both sections from current
            // values that may be null.
            owner.showLastOrder(owner.detailViewModel.lastOrder.value?.data)
            owner.bindDiscountedItems(owner.detailViewModel.discountedItems.value?.data)
        }
        else -> {
            // Unlisted codes expect a Resource and only surface a non-empty message.
            val h = arg as Resource<Any>
            if (h.message.hasContent) {
                owner.showMessage(h.message)
            }
        }
    }
}
