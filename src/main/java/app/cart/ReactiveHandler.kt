/*
 * Dispatches one value to one of twenty-two behaviours, chosen by a fixed case index, so that a
 * single class can serve as both a LiveData observer and a mapping function. The constructor pairs
 * an untyped receiver with the index, and each branch of invoke casts that receiver and the
 * incoming value to the types it expects. Branches 0, 1, 2, 3, 5, 8, 15 and 19 return a LiveData
 * built from the receiver's scope or repository, and most of the others update views and return
 * Unit. onChanged forwards to invoke, so the same object can be registered as an Observer, but
 * there the returned value is discarded.
 */
package app.cart

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.account.BiometricStateLoader
import app.account.BiometricViewModel
import app.account2.BiometricOptionsFragment
import app.account2.VerifyFragment
import app.data.dao.ActionCallbackWrapper
import app.actions.AddressRouter
import x3.AddressViewModel
import app.address.sync.CheckoutViewModel
import app.address.sync.StatusNotifier
import logging.Logger2
import app.checkout2.CartLoadWork
import app.checkout2.CheckoutCartViewModel
import app.checkout4.NotificationBadgeFragment
import app.util.CurrencyUtils
import ui.AlertDialogHelper
import app.resource.Failure
import app.resource.Resource
import app.resource.Status
import app.resource.Success
import app.home.WebFragment
import app.location.AppViewModel
import app.location.LocationSearchFragment
import app.models.AppSettings
import app.models.PromoBanner
import app.models.ResourceChecks
import app.models.TipOptions
import app.pricing.PriceHistoryUtils
import app.checkout.AccountViewModel
import app.repository.LocationFetch
import app.repository.NetworkBoundFetch
import app.review.ReviewDialog
import app.review.ReviewEditDialog
import app.review.ReviewFlowListener
import summary.ChartViewModel
import summary.TipAdapter
import app.ui.SettingsListFragment
import app.util.StringUtils
import com.daimajia.swipe.SwipeLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.maps.model.LatLng
import com.google.android.play.core.review.ReviewManagerFactory
import com.braronia.app.core.models.ApiUser
import com.braronia.app.core.models.User
import com.braronia.app.splash.MaintenanceFragment
import com.braronia.app.user.delete.DeleteAccountActivity
import com.braronia.app.user.delete.ReasonFragment
import com.braronia.app.user.login.AccountsFragment
import kotlinx.coroutines.launch
import com.braronia.app.R

/**
 * Implements both the function type and Observer, so one instance can be handed to code expecting
 * either.
 */
class ReactiveHandler : (Any?) -> Any?, androidx.lifecycle.Observer<Any?> {
    /**
     * Selects the branch in invoke. Values 0 through 20 each have their own branch, and any other
     * value falls to the final BiometricOptionsFragment branch.
     */
    val caseIndex: Int
    /**
     * Untyped on purpose. Each branch casts it with `as`, so a receiver of the wrong type fails
     * with ClassCastException only when invoke runs, not at construction.
     */
    val receiver: Any?

    constructor(receiver: Any?, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.receiver = receiver
    }

    /**
     * Discards invoke's result, so the LiveData-producing branches only have an effect when this
     * object is called as a function.
     */
    override fun onChanged(value: Any?) {
        invoke(value)
    }

    /** AccountViewModel's user-to-saved-cards mapping (kind 1). */
    constructor(receiver: AccountViewModel) : this(receiver, 1)

    /**
     * The result type depends on the branch: a LiveData for the loader branches, Unit for the
     * view-updating ones, and possibly null for branch 15.
     */
    override fun invoke(value: Any?): Any? = when (caseIndex) {
        // Wraps a RestoreBackupWorker built from the CartViewModel and the possibly-null user into
        // LiveData through StringUtils.liveDataOf.
        0 -> StringUtils.liveDataOf(
            RestoreBackupWorker(
                receiver as CartViewModel,
                value as User?,
                null
            )
        )
        // Avoids a network fetch when there is no usable user id. It returns an already-successful
        // resource holding an empty list instead.
        1 -> {
            val param0 = receiver as AccountViewModel
            var uid: String?
            val user: ApiUser? = value as User?
            if (user != null) uid = user.uuid else uid = null

            // For example, a null user or a uuid of "" gives
            // MutableLiveData(Resource.success([])), while "u1" starts a NetworkBoundFetch on the
            // view model's scope.
            if (uid != null && uid.length != 0)
                NetworkBoundFetch(param0.viewModelScope, param0.repository, uid).result
            else
                MutableLiveData(
                    Resource.success(emptyList<Any?>()
                    )
                )
        }
        // The value is expected to be a Pair or null and is passed on unchanged to StatusNotifier.
        2 -> StringUtils.liveDataOf(
            StatusNotifier(
                receiver as CheckoutViewModel,
                value as Pair<*, *>?,
                null
            )
        )
        // Argument order differs from branch 2: here the pair comes before the view model.
        3 -> StringUtils.liveDataOf(
            CartLoadWork(
                value as Pair<*, *>?,
                receiver as CheckoutCartViewModel,
                null
            )
        )
        // A null value is stored as-is. notifyDataSetChanged redraws every row, so both the
        // previously selected position and the newly selected one refresh.
        4 -> {
            val resource = receiver as TipAdapter
            val newValue = value as Int?
            resource.selectedPosition = newValue
            resource.notifyDataSetChanged()
            Unit
        }
        // Builds an ascending list of (tip, converted price) pairs for the tip picker, and may
        // emit the index of the current tip on the view model's done flow.
        5 -> {
            val receiver1 = receiver as ChartViewModel
            val param0 = value as TipOptions?
            if (PriceHistoryUtils.hasOptions(param0)) {
                val checkoutSession = receiver1.session
                // A session total of zero or less produces a Failure carrying the
                // error_loading_prices string, not an empty success.
                if (checkoutSession.totalAmount() > 0L) {
                    val resPricePairs = ArrayList<Pair<Double, Long>>()
                    val currentTip: Double
                    // Prefers the numeric selected tip and falls back to parsing the selected tip
                    // text only when that is null.
                    val c = param0?.selectedTip()
                    if (c != null)
                        currentTip = c.toDouble()
                    else
                        currentTip = CurrencyUtils.parse(param0?.selectedTipText())

                    var suggestions: MutableList<Double>? = null
                    // Caps the list at the first four suggestions. Shorter lists are used whole
                    // when options are present.
                    if (PriceHistoryUtils.suggestions(param0).size > 4) {
                        suggestions = PriceHistoryUtils.suggestions(param0)
                            .subList(0, 4)
                    } else if (param0 != null) {
                        suggestions = PriceHistoryUtils.suggestions(param0)
                    }
                    // Worked example: suggestions [1, 2, 3, 4, 5] are capped to [1, 2, 3, 4]. A
                    // current tip of 2.5, if isValidAmount accepts it, replaces the first entry,
                    // giving [2.5, 2, 3, 4].
                    if (StringUtils.isValidAmount(currentTip) && suggestions != null && suggestions.contains(currentTip) == false) {
                        suggestions.removeAt(0)
                        suggestions.add(0, currentTip)
                    }
                    if (suggestions != null) {
                        for (tip in suggestions) {
                            // Each tip is turned into an amount, converted with the session
                            // currency rate, and kept only if the tip itself is above zero.
                            val rate = checkoutSession.currency.rate()
                            val price = CurrencyUtils.convert(CurrencyUtils.toAmount(tip), rate)
                            if (tip > 0.0) {
                                resPricePairs.add(Pair(tip, price))
                            }
                        }
                    }
                    // Sorting by tip makes the emitted index match display order. Continuing the
                    // example, the list becomes [2, 2.5, 3, 4].
                    if (resPricePairs.size > 1)
                        resPricePairs.sortWith(
                            compareBy { it.first }
                        )

                    // Preselect the current tip only when exactly one option matches it
                    val optimalPairs = resPricePairs.filter {
                        it.first == currentTip
                    }.takeIf { it.size == 1 }
                    // In the example, exactly one pair matches 2.5, so index 1 is emitted. The
                    // emit runs in a coroutine and may arrive after the LiveData below is
                    // returned.
                    optimalPairs?.run {
                        val pair = optimalPairs.first()
                        val index = resPricePairs.indexOf(pair)

                        receiver1.viewModelScope.launch {
                            receiver1.done.emit(index)
                        }
                    }
                    // Holds the sorted list, which can be empty if every tip was zero or negative.
                    MutableLiveData(Success(resPricePairs))
                } else MutableLiveData(
                    Failure(receiver1.context.getString(R.string.error_loading_prices))
                )
            } else {
                // No tip options produce a Failure with a null message.
                MutableLiveData(Failure(null))
            }
        }
        // Shows the RecyclerView and replaces the adapter items when the list has items; otherwise
        // it hides the RecyclerView and leaves the adapter's old items untouched.
        6 -> with(receiver as SettingsListFragment) {
            val list = value as List<Any?>?

            if (StringUtils.hasItems(list)) {
                (binding!!.body as RecyclerView).visibility = View.VISIBLE
                // Null entries are dropped and the result is copied into a new mutable list.
                adapter.items = (list ?: emptyList()).filterNotNull().toMutableList()
                adapter.notifyDataSetChanged()
            } else {
                (binding!!.body as RecyclerView).visibility = View.GONE
            }
            Unit
        }
        // Loads the promo banner's URL into the fragment's WebView, or closes the screen when
        // there is nothing to load.
        7 -> {
            val receiver1 = receiver as WebFragment
            val promo = value as PromoBanner?

            val url = promo?.url()

            Logger2.tree.log("Article " + promo?.title() + " url " + url)

            // A null banner, a null URL and an empty URL all close the screen.
            if (url == null || url.length == 0) {
                receiver1.closeScreen()
            } else {
                with(receiver1.requireBinding().webView as WebView) {
                    loadUrl(url)
                }

                // Falls back to an empty title when the banner has none.
                receiver1.mainViewModel().updateTitle(promo?.title() ?: "")
            }
            Unit
        }
        // Passes the possibly-null LatLng straight to LocationFetch and returns its LiveData
        // result.
        8 -> {
            val param0 = receiver as AppViewModel
            val latLng = value as LatLng?
            LocationFetch(param0.viewModelScope, param0.repository, latLng, null).result
        }
        // Maps the three resource states to exactly one visible view: the ShimmerFrameLayout while
        // loading, the RecyclerView on a non-empty success, and the TextView otherwise.
        9 -> {
            val receiver1 = receiver as LocationSearchFragment
            val predictionsResource = value as Resource<*>

            when (predictionsResource.status) {
                Status.SUCCESS -> {
                    (receiver1.binding!!.f as ShimmerFrameLayout).visibility = View.GONE

                    (receiver1.binding!!.f as ShimmerFrameLayout).stopShimmer()

                    // A successful but null or empty prediction list is shown with the
                    // unknown_error text, the same as a failure without a message.
                    val predictions = predictionsResource.data as List<*>?

                    if (StringUtils.hasItems(predictions)) {
                        (receiver1.binding!!.g as RecyclerView).visibility = View.VISIBLE
                        (receiver1.binding!!.d as TextView).visibility = View.GONE
                        receiver1.locationAdapter.setItems(
                            predictions
                        )
                    } else {
                        (receiver1.binding!!.d as TextView).visibility = View.VISIBLE
                        (receiver1.binding!!.d as TextView).text = receiver1.getString(R.string.unknown_error)
                        (receiver1.binding!!.g as RecyclerView).visibility = View.GONE
                    }
                }
                Status.ERROR -> {
                    (receiver1.binding!!.f as ShimmerFrameLayout).visibility = View.GONE
                    (receiver1.binding!!.f as ShimmerFrameLayout).stopShimmer()
                    (receiver1.binding!!.d as TextView).visibility = View.VISIBLE
                    (receiver1.binding!!.d as TextView).text = predictionsResource.message
                        ?: receiver1.getString(R.string.unknown_error)
                    (receiver1.binding!!.g as RecyclerView).visibility = View.GONE
                }
                // Hides both result views before showing the ShimmerFrameLayout and starting its
                // animation.
                Status.LOADING -> {
                    (receiver1.binding!!.d as TextView).visibility = View.GONE
                    (receiver1.binding!!.g as RecyclerView).visibility = View.GONE
                    (receiver1.binding!!.f as ShimmerFrameLayout).visibility = View.VISIBLE
                    (receiver1.binding!!.f as ShimmerFrameLayout).startShimmer()
                }
            }
            Unit
        }
        10 -> {
            val param0 = receiver as AddressRouter
            param0.viewModelScope.launch {}
            Unit
        }
        // Logs the count and shows it on the badge. Null is treated as 0.
        11 -> with(receiver as NotificationBadgeFragment) {
            val param0 = value as Int?
            Logger2.tree.log(
                "unreadNotificationCount $param0"
            )
            val count = param0 ?: 0
            (binding!!.badge as TextView).run {
                if (count > 0) {
                    visibility = View.VISIBLE
                    // For example, 12 shows "9+", 5 shows "5", and 0 or a negative count hides the
                    // badge.
                    text =
                        if (count > 9) "9+" else count.toString()
                } else visibility = View.GONE
            }
            Unit
        }
        12 -> {
            // The value must be a non-null Resource; a null value fails the cast.
            val reviewEditDialog = receiver as ReviewEditDialog
            val dataSet = value as Resource<*>

            when (dataSet.status) {
                Status.SUCCESS -> {
                    reviewEditDialog.hideLoading()
                    Toast.makeText(
                        reviewEditDialog.activity,
                        "Thank you for your feedback.",
                        Toast.LENGTH_LONG
                    ).show()

                    // Dismisses only after a success. An error leaves the dialog open so the user
                    // can retry.
                    reviewEditDialog.dismiss()
                }
                // An error without a message only hides the loading indicator, with no toast.
                Status.ERROR -> {
                    reviewEditDialog.hideLoading()
                    dataSet.message?.let {
                        Toast.makeText(reviewEditDialog.activity, it, Toast.LENGTH_LONG).show()
                    }
                }
                // Loading is shown through the main view model, cast to AddressRouter, not on the
                // dialog itself.
                Status.LOADING -> {
                    (reviewEditDialog.mainViewModelLazy.value as AddressRouter).showLoading()
                }
            }
            Unit
        }
        13 -> {
            val reviewDialog = receiver as ReviewDialog
            val dataSet = value as Resource<*>
            when (dataSet.status) {
                Status.SUCCESS -> {
                    reviewDialog.hideLoading()

                    // On success, the Play in-app review flow is requested, and its completion is
                    // handled by ReviewFlowListener with the manager and dialog.
                    val manager = ReviewManagerFactory.create(reviewDialog.requireActivity())
                    val request = manager.requestReviewFlow()
                    request.addOnCompleteListener(
                        ReviewFlowListener(
                            manager,
                            reviewDialog
                        )
                    )
                }
                Status.ERROR -> {
                    reviewDialog.hideLoading()
                    // Only a non-null message produces the alert, which has a single OK button.
                    // Otherwise the error is silent after loading is hidden.
                    dataSet.message?.let {
                        val positiveButton = reviewDialog.getString(android.R.string.ok)
                        reviewDialog.hideLoading()
                        AlertDialogHelper.showDialog(
                            reviewDialog.requireActivity(),
                            null,
                            it,
                            null,
                            null,
                            positiveButton,
                            true,
                            null,
                            null,
                            false,
                            null,
                            null
                        )
                    }
                }
                Status.LOADING -> {
                    (reviewDialog.mainViewModelLazy.value as AddressRouter).showLoading()
                }
            }
            Unit
        }
        14 -> {
            // The text is updated only when ResourceChecks reports maintenance info. A null title
            // or message leaves that view's current text in place.
            with(receiver as MaintenanceFragment) {
                val settings = value as AppSettings?

                if (ResourceChecks.hasMaintenanceInfo(settings)) {
                    settings?.maintenance()?.title()?.let { (binding.header as TextView).text = it }
                    settings?.maintenance()?.message()?.let { (binding.body as TextView).text = it }
                }
            }
            Unit
        }
        15 -> {
            // Unlike branch 1, a missing user or uuid yields null here rather than an empty
            // success.
            val accountViewModel = receiver as AddressViewModel
            val user: ApiUser? = value as User?
            user?.uuid?.let {
                NetworkBoundFetch(
                    accountViewModel.viewModelScope,
                    accountViewModel.repository, it
                ).result
            }
        }
        16 -> {
            val param0 = receiver as DeleteAccountActivity
            // The value must be non-null. Only true sets RESULT_OK and finishes the activity, and
            // false does nothing.
            val bind = value as Boolean
            when (bind) {
                true -> {
                    param0.setResult(Activity.RESULT_OK)
                    param0.finish()
                }
                else -> {
                }
            }
            Unit
        }
        17 -> with(receiver as ReasonFragment) {
            // The value must be a non-null String. The Button is enabled only when
            // StringUtils.hasText accepts it.
            val string = value as String

            (binding!!.c as Button).isEnabled = StringUtils.hasText(string)
            Unit
        }
        18 -> with(receiver as AccountsFragment) {
            val users: List<User>? = value as List<User>?

            if (StringUtils.hasItems(users)) {
                (binding!!.recyclerView as RecyclerView).visibility = View.VISIBLE
                // A null list becomes an empty one, though that path is reached only when hasItems
                // has already accepted the list.
                adapter.items = users ?: emptyList()
                // Close every open swipe item before the list is redrawn
                val manager = adapter.itemManager
                // When the item manager's mode is 2, all open positions are cleared as a set. In
                // any other mode, the single open position is reset to -1.
                if (manager.mode == 2) {
                    manager.openPositions.clear()
                } else {
                    manager.openPosition = -1
                }
                for (layout in manager.shownLayouts as HashSet<SwipeLayout>) {
                    layout.c(true, true)
                }
                adapter.notifyDataSetChanged()
            } else {
                (binding!!.recyclerView as RecyclerView).visibility = View.GONE
            }
            Unit
        }
        19 -> {
            val param0 = receiver as BiometricViewModel
            // Logs the user's email and biometric flags before building the state loader; every
            // field read is null-safe for a null user.
            val user = value as User?
            Logger2.tree.log(
                "defaultUser " + user?.email + " useBiometric " + user?.useBiometric + " defaultUser "
                        + user?.defaultUser
            )
            StringUtils.liveDataOf(BiometricStateLoader(user, param0, null))
        }
        20 -> with(receiver as VerifyFragment) {
            val user = value as User?

            (binding!!.c as SwitchCompat).isChecked = user != null && user.useBiometric
            Unit
        }
        else -> with(receiver as BiometricOptionsFragment) {
            // Reached for any caseIndex outside 0 through 20. The value must be a non-null
            // Resource.
            val dataSet = value as Resource<*>

            when (dataSet.status) {
                Status.SUCCESS -> {
                    hideLoading()

                    // Shows the resource data as the message, or default_success_message when the
                    // data is null.
                    ActionCallbackWrapper.showSuccessDialog(
                        this, getString(R.string.success),
                        dataSet.data as String? ?: getString(R.string.default_success_message),
                        null, null, null, null, null, 124
                    )
                }
                Status.ERROR -> {
                    hideLoading()

                    // Uses the resource message, or unknown_error when it is null, under the sorry
                    // title.
                    ActionCallbackWrapper.showErrorDialog(
                        this,
                        getString(R.string.sorry),
                        dataSet.message ?: getString(R.string.unknown_error),
                        null, null, null, null, null, null, 252
                    )
                }
                // The loading indicator stays up until a later SUCCESS or ERROR value arrives.
                Status.LOADING -> showLoading()
            }
            Unit
        }
    }
}
