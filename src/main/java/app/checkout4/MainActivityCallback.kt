/*
 * Dispatches one observed value to one of many UI reactions on a MainActivity, picked by the
 * integer fixed at construction. Each invoke casts the untyped value to the type its case expects,
 * so pairing an instance with a source of another type fails with a ClassCastException. Most cases
 * only forward to the activity's navigateTo, view models, dialogs or activity launches. The config
 * refresh, the UI-state handling and the cart animation carry their own logic. Indices above 28
 * all fall to the final branch, which expects a Boolean.
 */
package app.checkout4

import android.content.Intent
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.braronia.app.R
import com.braronia.app.checkout.CheckoutActivity
import com.braronia.app.checkout.InfoActivity
import com.braronia.app.core.models.Category
import com.braronia.app.core.models.User
import com.braronia.app.main.MainActivity
import com.braronia.app.user.delete.DeleteAccountActivity
import com.braronia.app.user.login.LoginActivity
import java.lang.ref.WeakReference
import app.actions.AlertDialogs
import common.CartAnimation
import app.home.ItemsFragment
import app.models.CartItem
import app.models.ServiceConfig
import app.repository.ScopedLambda
import listeners.CartAnimationListener
import flyanimation.FlyAnimator
import logging.Logger2
import app.event.Event
import state.ErrorState
import state.ItemError
import state.ScreenState
import state.UiState
import app.util.StringUtils

// Observer callbacks of MainActivity; caseIndex selects which observer this instance handles.
class MainActivityCallback(val activity: MainActivity, val caseIndex: Int) : Function1<Any?, Unit> {
  /**
   * Branches with a nullable cast ignore null values, while branches that cast to a non-null type
   * throw when given null.
   */
  override fun invoke(value: Any?) {
    val activity = activity
    when (caseIndex) {
      0 -> {
        // A null config changes nothing; otherwise the view model refreshes before the tab list is
        // examined.
        val value = value as ServiceConfig?
        if (value != null) {
          val m3 = activity.getMainViewModel()
          m3.refresh()
          val vector = activity.tabs
          // updateTabs runs only when the last tab is 8, 7 or 5. For tabs [1, 2, 8] it runs, for
          // [1, 2, 3] it does not, and an empty list skips the check so lastElement cannot throw.
          if (vector.size > 0 && arrayOf(8, 7, 5).contains(vector.lastElement())) {
            activity.updateTabs()
          }
          val m4 = activity.pagerAdapter
          m4.notifyDataSetChanged()
          // Each of the ids 8, 7 and 5 is then removed at most once, at its first index, so a
          // second copy of the same id would stay in the list.
          if (activity.tabs.contains(8)) {
            val vector4 = activity.tabs
            vector4.removeAt(vector4.indexOf(8))
          }
          if (activity.tabs.contains(7)) {
            val vector6 = activity.tabs
            vector6.removeAt(vector6.indexOf(7))
          }
          if (activity.tabs.contains(5)) {
            val vector7 = activity.tabs
            vector7.removeAt(vector7.indexOf(5))
          }
        }
      }
      1 -> {
        val value = value as CartItem
        val m6 = activity.getAddressRouter()
        m6.addCartItem(value)
      }
      2 -> {
        val value = value as UiState
        // Loading is dismissed before any branch, so it closes even when the state leads to no
        // dialog or screen.
        activity.dismissLoading()
        if (value is ScreenState) {
          // With showItems, the items fragment opens in editing mode with the activity as its
          // pending value; otherwise the checkout mode picks the next screen.
          if (value.showItems) {
            val itemsFragment = ItemsFragment()
            itemsFragment.editing = true
            itemsFragment.pending = activity
            itemsFragment.show(activity.supportFragmentManager)
          } else {
            // Only mode 20 opens CheckoutActivity and every other value opens InfoActivity; both
            // are launched with request code 11, so the result comes back to the activity under
            // that code.
            val intent = when (CheckoutActivity.checkoutMode) {
              20 -> Intent(activity, CheckoutActivity::class.java)
              else -> Intent(activity, InfoActivity::class.java)
            }
            activity.startActivityForResult(intent, 11)
          }
        } else {
          if (value is ItemError) {
            // A dialog appears only for a non-empty message, so an ItemError with an empty message
            // is dropped. When the item is null, the dialog title is null.
            if (StringUtils.isNotEmpty(value.message)) {
              val itemError = value
              val item = itemError.item
              val itemName = item?.name
              val toolbar = activity.getString(R.string.NO)
              val toolbar4 = activity.getString(R.string.yes)
              // The two button labels and a ScopedLambda holding this error and the activity are
              // handed to the dialog.
              AlertDialogs.showDialog(activity, itemName, value.message, toolbar, null, toolbar4, ScopedLambda(3, value, activity))
            }
          } else if (value is ErrorState) {
            if (StringUtils.isNotEmpty(value.message)) {
              AlertDialogs.showDialog(activity, value.message)
            }
          } else {
            // Any UiState other than ScreenState, ItemError or ErrorState throws here.
            throw NoWhenBranchMatchedException()
          }
        }
      }
      3 -> {
        val value = value as String
        // Only an empty string posts a new Event to the address router's events; any other text is
        // ignored.
        if (value.length == 0) {
          val vector2 = activity.getAddressRouter()
          vector2.events.setValue(Event(""))
        }
      }
      4 -> {
        val authRequired = value as Event<*>
        Logger2.debug("promptLogin observer called")
        // Login opens only for an unhandled event whose content is true. The activity then
        // finishes.
        if (!authRequired.handled && authRequired.getContent() == true) {
          activity.startActivityForResult(LoginActivity.loginIntent(activity, true), 111)
          activity.finish()
        }
      }
      5 -> {
        // A true value shows the locations dialog with MainActivityAction built for case 3; false
        // does nothing.
        if (value as Boolean) {
          AlertDialogs.showDialog(activity, activity.getString(R.string.update_locations), activity.getString(R.string.address_services), activity.getString(R.string.detect), null, activity.getString(R.string.yes), MainActivityAction(activity, 3))
        }
      }
      6 -> {
        val category = value as Category?
        if (category != null) {
          activity.navigateTo(7)
        }
      }
      7 -> {
        val cartItem = value as CartItem?
        if (cartItem != null) {
          activity.navigateTo(8)
        }
      }
      8 -> {
        val query = value as String?
        if (query != null) {
          val m1 = activity.getAddressRouter()
          m1.change(query)
          activity.navigateTo(9)
        }
      }
      9 -> {
        // A null count becomes 0. The badge shows the number only when isPositive holds, so a
        // count of 3 shows 3, while a count of 0 removes the badge.
        val count = (value as Int?) ?: 0
        val bottomNavigation = activity.binding.c as BottomNavigationView
        if (StringUtils.isPositive(count)) {
          bottomNavigation.getOrCreateBadge(R.id.nav_cart).setNumber(count)
        } else {
          bottomNavigation.removeBadge(R.id.nav_cart)
        }
      }
      10 -> {
        val text = value as String?
        if (text != null) {
          activity.navigateTo(10)
        }
      }
      11 -> {
        if (value as Boolean) {
          activity.navigateTo(11)
        }
      }
      12 -> {
        if (value as Boolean) {
          // pendingRefresh is set before navigating, so the flag is already true when
          // navigateTo(2) runs.
          activity.pendingRefresh = true
          activity.navigateTo(2)
        }
      }
      13 -> {
        if (value as Boolean) {
          activity.navigateTo(14)
        }
      }
      14 -> {
        if (value as Boolean) {
          activity.navigateTo(16)
        }
      }
      15 -> {
        if (value as Boolean) {
          activity.onBackPressed()
        }
      }
      16 -> {
        if (value as Boolean) {
          activity.reload()
        }
      }
      17 -> {
        if (value as Boolean) {
          Logger2.debug("Select CART_POS")
          val c = activity.binding.c as BottomNavigationView
          c.setSelectedItemId(R.id.nav_cart)
        }
      }
      18 -> {
        // Cases 18, 19, 21, 24 and 27 cast only to check the type, so they act for false as well
        // as true.
        value as Boolean
        activity.navigateTo(4)
      }
      19 -> {
        value as Boolean
        activity.navigateTo(6)
      }
      20 -> {
        // Navigates to 13 only when the value is true and the activity mode is 1.
        if (value as Boolean && activity.mode == 1) {
          activity.navigateTo(13)
        }
      }
      21 -> {
        value as Boolean
        activity.navigateTo(13)
      }
      22 -> {
        val animation = value as CartAnimation
        val id = R.id.nav_cart
        val bottomNavigation = activity.binding.c as BottomNavigationView
        val bottomItem = bottomNavigation.findViewById<View>(id)
        val onStart = animation.onStart
        val onEnd = animation.onEnd
        val onFailure = animation.onFailure
        val fromView = animation.target
        // Any exception while building or starting the animation is logged and then reported
        // through onFailure when one is present. The animator holds the activity only through a
        // WeakReference.
        try {
          val flyAnimator = FlyAnimator()
          // These three values are overwritten below before start, so the run uses duration 300,
          // delay 200 and 2 steps.
          flyAnimator.duration = 1000
          flyAnimator.delay = 1000
          flyAnimator.steps = 4
          flyAnimator.contextRef = WeakReference(activity)
          flyAnimator.fromView = fromView
          val width2 = fromView.width.toFloat()
          val height2 = fromView.height.toFloat()
          flyAnimator.fromWidth = width2
          flyAnimator.fromHeight = height2
          flyAnimator.toView = bottomItem
          val width3 = bottomItem.width.toFloat()
          val width4 = bottomItem.width.toFloat()
          flyAnimator.toWidth = width3
          flyAnimator.toWidthAgain = width4
          flyAnimator.delay = 200
          flyAnimator.duration = 300
          flyAnimator.steps = 2
          // The listener receives the animation's start, failure and end callbacks, in that
          // argument order.
          flyAnimator.listener = CartAnimationListener(onStart, onFailure, onEnd)
          flyAnimator.start()
        } catch (anim: Exception) {
          Logger2.error(anim, "add item to cart animation fail")
          if (onFailure != null) {
            onFailure.invoke()
          }
        }
      }
      23 -> {
        value as User
        // The User value is only type-checked. The sign-out dialog gets a single OK label, with
        // SignOutAction passed as its action.
        AlertDialogs.showDialog(activity, activity.getString(R.string.sign_out), null, null, null, activity.getString(R.string.OK), null, SignOutAction(activity))
      }
      24 -> {
        value as Boolean
        // Request code 15 lets the activity match the delete-account result when it returns.
        activity.startActivityForResult(DeleteAccountActivity.createIntent(activity, null), 15)
      }
      25 -> {
        val confirmed = value as Boolean
        Logger2.debug("promptLocations call " + confirmed)
        if (confirmed) {
          activity.navigateTo(13)
        }
      }
      26 -> {
        if (value as Boolean) {
          val m = activity.getMainViewModel()
          m.loadLocations()
        }
      }
      27 -> {
        value as Boolean
        activity.navigateTo(17)
      }
      28 -> {
        value as Boolean
        try {
          // startActivity throws when no activity handles the intent, so the try block logs that
          // failure instead of letting it propagate.
          val intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS").addFlags(268435456)
            .putExtra("android.provider.extra.APP_PACKAGE", activity.packageName)
          activity.startActivity(intent)
        } catch (e2: Exception) {
          Logger2.error(e2)
        }
      }
      else -> if (value as Boolean) {
        // Every index above 28 ends here. A true value navigates to 12 and then opens screen
        // 44444.
        Logger2.debug("Select REWARDS_POS")
        activity.navigateTo(12)
        activity.openScreen(44444)
      }
    }
  }
}
