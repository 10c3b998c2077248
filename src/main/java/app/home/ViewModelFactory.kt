/*
 * Builds view models for several screens through the saved-state factory, so create receives a
 * SavedStateHandle for each model. Each public constructor fixes kind to a number and stores the
 * owner. create later casts owner back to the type that kind implies and builds the matching view
 * model with its repository. For most kinds the owner is also the saved-state owner. The Fragment
 * constructor instead stores the Application as owner and uses the fragment only for saved state.
 */
package app.home

import android.app.Application
import android.content.ComponentCallbacks
import androidx.fragment.app.Fragment as G_2
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import app.checkout4.NotificationBadgeFragment
import app.notifications.NotificationsDetailFragment
import app.notifications.NotificationsFragment
import app.notifications.SearchViewModel
import app.order.OrdersFragment
import app.order.ProfileViewModel
import repository.AccountRepository
import app.repository.CheckoutRepository
import app.repository.OrderRepository
import app.review.CartViewModel
import app.review.ReviewDialog
import app.review.ReviewEditDialog
import com.braronia.app.main.MainActivity

/**
 * Creates the view models of several screens. [kind] tells which owner type was passed
 * in and so which view model and repository are built.
 */
class ViewModelFactory private constructor(
    val kind: Int,
    val owner: ComponentCallbacks,
    savedStateOwner: SavedStateRegistryOwner,
) : AbstractSavedStateViewModelFactory(savedStateOwner, null) {

    /**
     * Kind numbers must match the branches in create; a mismatch makes the owner cast there throw
     * ClassCastException.
     */
    constructor(owner: OrderDetailsFragment) : this(0, owner, owner)
    /**
     * Kind 1 keeps the Application as owner, so create can build DetailViewModel without touching
     * the fragment.
     */
    constructor(owner: G_2, application: Application) : this(1, application, owner)
    constructor(owner: HomeFragment) : this(2, owner, owner)
    constructor(owner: MainActivity) : this(3, owner, owner)
    constructor(owner: NotificationBadgeFragment) : this(4, owner, owner)
    constructor(owner: NotificationsFragment) : this(5, owner, owner)
    constructor(owner: NotificationsDetailFragment) : this(6, owner, owner)
    constructor(owner: OrdersFragment) : this(7, owner, owner)
    constructor(owner: ReviewEditDialog) : this(8, owner, owner)
    constructor(owner: ReviewDialog) : this(9, owner, owner)

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T = when (kind) {
        0 -> {
            (owner as OrderDetailsFragment).run {
                // requireActivity and requireContext throw IllegalStateException if the fragment
                // is not attached when create runs.
                SearchViewModel(requireActivity().application, AccountRepository(requireContext()), handle)
            }
        }
        1 -> {
            val application = owner as Application
            DetailViewModel(application, CheckoutRepository(application), handle)
        }
        2 -> {
            (owner as HomeFragment).run {
                SearchViewModel(requireActivity().application, AccountRepository(requireContext()), handle)
            }
        }
        3 -> {
            (owner as MainActivity).run {
                // The activity itself serves as the context and supplies application directly.
                SearchViewModel(application, AccountRepository(this), handle)
            }
        }
        4 -> {
            (owner as NotificationBadgeFragment).run {
                SearchViewModel(requireActivity().application, AccountRepository(requireContext()), handle)
            }
        }
        5 -> {
            (owner as NotificationsFragment).run {
                SearchViewModel(requireActivity().application, AccountRepository(requireContext()), handle)
            }
        }
        6 -> {
            (owner as NotificationsDetailFragment).run {
                SearchViewModel(requireActivity().application, AccountRepository(requireContext()), handle)
            }
        }
        7 -> {
            (owner as OrdersFragment).run {
                ProfileViewModel(requireActivity().application, OrderRepository(requireContext()), handle)
            }
        }
        // Kind 8 and the else branch, which kind 9 reaches, build CartViewModel without the
        // handle.
        8 -> {
            (owner as ReviewEditDialog).run {
                CartViewModel(requireActivity().application, AccountRepository(requireContext()))
            }
        }
        else -> {
            (owner as ReviewDialog).run {
                CartViewModel(requireActivity().application, AccountRepository(requireContext()))
            }
        }
    } as T
}
