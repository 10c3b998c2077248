/*
 * Observes the saved-cards screen's LiveData. Kind 0 receives card-list resources and switches the
 * fragment between loading, list, empty and error states. Any other kind receives a Boolean that
 * dismisses the fragment when true.
 */
package app.checkout

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.braronia.app.R
import com.braronia.app.checkout.cardInfo.CheckoutCardsFragment
import ui.AlertDialogHelper
import app.resource.Resource
import app.resource.Status
import app.util.StringUtils

class CheckoutCardsObserver(
    val fragment: CheckoutCardsFragment,
    val kind: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // Unchecked cast: a value that is not a Resource throws ClassCastException here.
                val resource = p1 as Resource<List<*>>
                when (resource.status) {
                    Status.SUCCESS -> {
                        fragment.hideLoading()
                        val cards = resource.data
                        with(fragment.binding!!) {
                            // A null or empty list hides h and shows g without calling setItems,
                            // so the adapter keeps whatever items it held before.
                            if (StringUtils.isNotNullOrEmpty(cards)) {
                                (h as RecyclerView).visibility = View.VISIBLE
                                (g as LinearLayout).visibility = View.GONE
                                fragment.checkoutCardAdapter.setItems(cards)
                            } else {
                                (h as RecyclerView).visibility = View.GONE
                                (g as LinearLayout).visibility = View.VISIBLE
                            }
                        }
                    }
                    Status.ERROR -> {
                        fragment.hideLoading()
                        val root: LinearLayoutCompat = fragment.binding!!.c()
                        // A missing message falls back to the generic load-error string.
                        val msg = resource.message
                            ?: fragment.getString(R.string.error_load_user_generic)
                        AlertDialogHelper.show(root, msg, 0)
                    }
                    Status.LOADING -> fragment.showLoading()
                }
            }
            else -> {
                // A null value throws here, since the cast to Boolean is not nullable.
                val shouldDismiss = p1 as Boolean
                if (shouldDismiss) {
                    fragment.dismiss()
                }
            }
        }
    }
}
