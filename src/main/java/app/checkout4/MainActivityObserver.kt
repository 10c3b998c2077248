/*
 * Reacts to values for the main activity, choosing its reaction by the type code fixed at
 * construction and casting the untyped input to what that branch expects. Type 0 passes a promo
 * banner to ObserveCoroutine and opens page 18, types 1 and 3 invalidate the options menu, and
 * type 2 rebuilds the bottom navigation items from a three-Boolean triple before reselecting the
 * item for the current pager page. Type 4 turns a Resource status into progress or dialogs, and
 * every other type reacts to a new location by refreshing and pruning tabs 8, 7 and 5 from the tab
 * stack.
 */
package app.checkout4

import app.actions.AlertDialogs
import app.actions.ObserveCoroutine
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.braronia.app.core.models.Location
import com.braronia.app.main.MainActivity
import app.checkout3.ErrorEvent
import app.checkout3.MessageEvent
import app.checkout3.RefreshEvent2
import app.checkout3.UiEvent
import app.checkout3.WarningEvent
import kotlinx.coroutines.launch
import logging.Logger2
import app.models.PromoBanner
import app.resource.Resource
import app.util.StringUtils
import com.braronia.app.R

class MainActivityObserver(activity: MainActivity, type: Int) :
    (Any?) -> Unit {
    val type: Int
    val activity: MainActivity

    init {
        this.type = type
        this.activity = activity
    }

    override fun invoke(o: Any?) {
        when (type) {
            0 -> {
                // A null banner is ignored. Otherwise the coroutine is launched on the router's
                // view-model scope, and page 18 opens without waiting for it.
                val banner = o as PromoBanner?
                if (banner != null) {
                    val main = activity.router()
                    main.viewModelScope.launch { ObserveCoroutine(main, banner) }
                    activity.openPage(18)
                }
            }
            1 -> {
                // The count is only logged here. invalidateOptionsMenu asks Android to recreate
                // the options menu.
                val notifCount = o as Int?
                Logger2.instance.log("unreadNotificationCount $notifCount")
                activity.invalidateOptionsMenu()
            }
            2 -> {
                // The parts are cast to Boolean in the order (user present, points enabled,
                // articles as home), so each part must be a non-null Boolean.
                val menuState = o as Triple<*, *, *>
                val hasUser: Boolean = menuState.first as Boolean
                val hasPoints: Boolean = menuState.second as Boolean
                val articlesHome: Boolean = menuState.third as Boolean
                val menu: Menu = (activity.binding.c as BottomNavigationView).menu
                // These calls only log the selected id and fixed item ids and do not change the
                // menu.
                Logger2.instance.log(
                    "bottomNavView.selectedItemId ${(activity.binding.c as BottomNavigationView).selectedItemId} "
                )
                Logger2.instance.log("nav_home_id 2131362696 ")
                Logger2.instance.log("nav_articles_id 2131362690 ")
                Logger2.instance.log("nav_orders_id 2131362700 ")
                Logger2.instance.log("nav_cart_id 2131362691 ")
                Logger2.instance.log("nav_accounts_id 2131362688 ")
                Logger2.instance.log("login_activity_id 111111 ")
                Logger2.instance.log("nav_profile_id 22222 ")
                Logger2.instance.log("nav_rewards_id 44444 ")
                // A signed-in user gets the profile item (22222) and rewards item (44444);
                // otherwise the login item (111111) and the other rewards item (33333) are shown.
                if (hasUser) {
                    // With articles as home, orders is dropped and articles is added at order 100.
                    // A home item still at order 100 is re-added at 101 with the menu title and
                    // icon, so articles sorts ahead of it.
                    if (articlesHome) {
                        if (menu.findItem(R.id.nav_orders) != null) {
                            menu.removeItem(R.id.nav_orders)
                        }
                        if (menu.findItem(R.id.nav_articles) == null) {
                            menu.add(0, R.id.nav_articles, 100, activity.getString(R.string.nav_home_title))
                        }
                        val homeItem: MenuItem? = menu.findItem(R.id.nav_home)
                        // The order check makes the swap happen once: after the re-add at 101,
                        // later emissions see 101 and leave the item as it is.
                        val order: Int? = if (homeItem != null) homeItem.getOrder() else null
                        if (order != null && order == 100) {
                            menu.removeItem(R.id.nav_home)
                            menu.add(0, R.id.nav_home, 101, activity.getString(R.string.nav_menu_title))
                                .setIcon(R.drawable.ic_nav_menu)
                        }
                    } else {
                        // Without articles as home, orders is ensured at 101 and articles is
                        // removed. Home is always removed and re-added at 100, so it gets its home
                        // title and icon back even if an earlier emission had turned it into the
                        // menu item.
                        if (menu.findItem(R.id.nav_orders) == null) {
                            menu.add(
                                0,
                                R.id.nav_orders,
                                101,
                                activity.getString(R.string.nav_orders_title)
                            ).setIcon(R.drawable.ic_nav_orders)
                        }
                        if (menu.findItem(R.id.nav_articles) != null) {
                            menu.removeItem(R.id.nav_articles)
                        }
                        menu.removeItem(R.id.nav_home)
                        menu.add(0, R.id.nav_home, 100, activity.getString(R.string.nav_home_title))
                            .setIcon(R.drawable.ic_nav_home)
                    }
                    // The account slot trades the login item for the profile item at order 104. If
                    // login was the selected item when it was removed, profile is selected in its
                    // place so the selection carries over.
                    var accountSelected = false
                    val loginItem: MenuItem? = menu.findItem(MainActivity.LOGIN_ITEM)
                    if (loginItem != null) {
                        accountSelected =
                            (activity.binding.c as BottomNavigationView)
                                .selectedItemId == MainActivity.LOGIN_ITEM
                        menu.removeItem(MainActivity.LOGIN_ITEM)
                    }
                    // Profile is added only when absent, so repeated emissions do not duplicate
                    // it.
                    if (menu.findItem(MainActivity.PROFILE_ITEM) == null) {
                        menu.add(0, MainActivity.PROFILE_ITEM, 104, activity.getString(R.string.nav_account_title))
                            .setIcon(R.drawable.ic_nav_account)
                        if (accountSelected) {
                            activity.selectMenuItem(MainActivity.PROFILE_ITEM)
                        }
                    }
                    // Rewards uses one of two ids depending on sign-in. The other id is removed,
                    // and the matching one is added at order 102 only when points are enabled and
                    // it is not already present.
                    if (menu.findItem(33333) != null) {
                        menu.removeItem(33333)
                    }
                    if (hasPoints && menu.findItem(44444) == null) {
                        menu.add(0, 44444, 102, activity.getString(R.string.nav_rewards_title))
                            .setIcon(R.drawable.ic_nav_rewards)
                    }
                } else {
                    // Signed out, home gets the same order-100 swap, but no articles item is
                    // added, and orders is removed in every case below.
                    if (articlesHome) {
                        val homeItem: MenuItem? = menu.findItem(R.id.nav_home)
                        val order: Int? = if (homeItem != null) homeItem.getOrder() else null
                        if (order != null && order == 100) {
                            menu.removeItem(R.id.nav_home)
                            menu.add(0, R.id.nav_home, 101, activity.getString(R.string.nav_menu_title))
                                .setIcon(R.drawable.ic_nav_menu)
                        }
                    } else {
                        if (menu.findItem(R.id.nav_articles) != null) {
                            menu.removeItem(R.id.nav_articles)
                        }
                        menu.removeItem(R.id.nav_home)
                        menu.add(0, R.id.nav_home, 100, activity.getString(R.string.nav_home_title))
                            .setIcon(R.drawable.ic_nav_home)
                    }
                    if (menu.findItem(R.id.nav_orders) != null) {
                        menu.removeItem(R.id.nav_orders)
                    }
                    // This mirrors the signed-in case: profile is replaced by login at 104, and
                    // the selection carries over.
                    var accountSelected = false
                    val profileItem: MenuItem? = menu.findItem(MainActivity.PROFILE_ITEM)
                    if (profileItem != null) {
                        accountSelected =
                            (activity.binding.c as BottomNavigationView)
                                .selectedItemId == MainActivity.PROFILE_ITEM
                        menu.removeItem(MainActivity.PROFILE_ITEM)
                    }
                    if (menu.findItem(MainActivity.LOGIN_ITEM) == null) {
                        menu.add(
                            0,
                            MainActivity.LOGIN_ITEM,
                            104,
                            activity.getString(R.string.nav_account_title)
                        ).setIcon(R.drawable.ic_nav_account)
                        if (accountSelected) {
                            activity.selectMenuItem(MainActivity.LOGIN_ITEM)
                        }
                    }
                    if (menu.findItem(44444) != null) {
                        menu.removeItem(44444)
                    }
                    if (hasPoints && menu.findItem(33333) == null) {
                        menu.add(0, 33333, 102, activity.getString(R.string.nav_rewards_title))
                            .setIcon(R.drawable.ic_nav_rewards)
                    }
                }
                Logger2.instance.log("Pager currentItem ${(activity.binding.k as ViewPager2).currentItem}")
                // The item for the current pager page is reselected. Page 0 selects articles when
                // articles is home and home otherwise, page 1 selects home, page 2 selects orders
                // and page 15 selects cart. Any other page leaves the selection unchanged.
                val currentItem: Int = (activity.binding.k as ViewPager2).currentItem
                when (currentItem) {
                    0 -> {
                        activity.selectMenuItem(if (articlesHome) R.id.nav_articles else R.id.nav_home)
                    }
                    1 -> activity.selectMenuItem(R.id.nav_home)
                    2 -> activity.selectMenuItem(R.id.nav_orders)
                    15 -> activity.selectMenuItem(R.id.nav_cart)
                    else -> {
                    }
                }
            }
            3 -> {
                activity.invalidateOptionsMenu()
            }
            4 -> {
                val response = o as Resource<*>
                // The branch follows the status enum's ordinal, so reordering that enum's
                // constants would change which branch runs.
                when (response.status.ordinal) {
                    // Ordinal 0 acts only on page 15 with a non-null event. A RefreshEvent2 keeps
                    // progress visible and launches ShowPendingCoroutine. Any other event hides
                    // progress and may show a dialog.
                    0 -> if (activity.currentPage == 15) {
                        val event = response.data as UiEvent?
                        if (event != null) {
                            val loader = event is RefreshEvent2
                            if (!loader) {
                                activity.hideProgress()
                            }
                            if (loader) {
                                val vm: MainViewModel = activity.viewModel()
                                vm.viewModelScope.launch { ShowPendingCoroutine(vm) }
                            } else {
                                val title = event.text
                                // A message event gets a confirm dialog with confirm and cancel
                                // labels. Its title is the event text, or the generic message
                                // string when hasText rejects that text.
                                if (event is MessageEvent) {
                                    AlertDialogs.showConfirm(
                                        activity,
                                        if (StringUtils.hasText(title)) title!! else activity.getString(R.string.message),
                                        activity.getString(R.string.confirm),
                                        activity.getString(android.R.string.cancel),
                                        null
                                    )
                                } else if (event is ErrorEvent || event is WarningEvent) {
                                    // Error and warning events share a dialog titled by their text
                                    // or the generic error string, with null for the remaining
                                    // arguments. Other event types only hide progress.
                                    AlertDialogs.showConfirm(
                                        activity,
                                        if (StringUtils.hasText(title)) title!! else activity.getString(R.string.error),
                                        null,
                                        null,
                                        null
                                    )
                                }
                            }
                        }
                    }
                    1 -> {
                        // Ordinal 1 hides progress on every page, but the apology alert appears
                        // only on page 15. The alert shows the response message, or the
                        // unknown-error string when that message is null.
                        activity.hideProgress()
                        if (activity.currentPage == 15) {
                            AlertDialogs.showAlert(
                                activity,
                                activity.getString(R.string.sorry),
                                response.message ?: activity.getString(R.string.unknown_error),
                                null,
                                activity.getString(android.R.string.ok),
                                null,
                                null,
                                null
                            )
                        }
                    }
                    // Ordinal 2 shows progress on any page. Any further ordinal throws
                    // NoWhenBranchMatchedException.
                    2 -> activity.showProgress()
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            else -> {
                // A null location does nothing. Otherwise the view model refreshes the location,
                // navigation may refresh, the pager adapter is notified of the change, and then
                // tabs 8, 7 and 5 are pruned from the stack.
                val location = o as Location?
                if (location != null) {
                    activity.viewModel().refreshLocation()
                    // The size check keeps lastElement off an empty stack. The top is tested
                    // before the removals below, so [2, 8] refreshes navigation and then becomes
                    // [2]. removeAt(indexOf) drops only the first copy of each tab, so [8, 3, 8]
                    // ends as [3, 8].
                    if (activity.tabStack.size > 0 && arrayOf(8, 7, 5).contains(activity.tabStack.lastElement())) {
                        activity.refreshNavigation()
                    }
                    activity.pagerAdapter.notifyDataSetChanged()
                    if (activity.tabStack.contains(8)) {
                        activity.tabStack.removeAt(activity.tabStack.indexOf(8))
                    }
                    if (activity.tabStack.contains(7)) {
                        activity.tabStack.removeAt(activity.tabStack.indexOf(7))
                    }
                    if (activity.tabStack.contains(5)) {
                        activity.tabStack.removeAt(activity.tabStack.indexOf(5))
                    }
                }
            }
        }
    }
}
