/*
 * Packs callbacks from several screens into one invokable class. The receiver is cast to the owner
 * of the branch that kind selects, and the argument to that branch's input. Kinds 0 and 1 return a
 * DAO query result keyed by a string, and every other kind returns Unit after launching view-model
 * work or navigating. Any kind other than 0 to 7, negatives included, runs the NewPasswordFragment
 * branch. A mismatched receiver or argument throws ClassCastException when invoked, not when
 * constructed.
 */
package app.repository

import repository.AccountRepository
import androidx.lifecycle.viewModelScope
import app.cards.CardsFragment
import app.cart.CartItemState
import app.cart.CartState
import cards.CardEntity
import app.models.CartItem
import app.modifiers.ModifierFragment
import com.braronia.app.core.models.Address
import com.braronia.app.core.models.User
import com.braronia.app.main.MainActivity
import com.braronia.app.user.address.list.AddressesFragment
import com.braronia.app.user.address.validate.ValidateAddressFragment
import com.braronia.app.user.login.LoginFragment
import com.braronia.app.user.reset.NewPasswordFragment
import kotlinx.coroutines.launch

/**
 * Deferred action bound to a receiver and an argument; [kind] selects which action runs.
 */
class ScopedLambda(
    val kind: Int,
    val receiver: Any?,
    val argument: Any?,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> (receiver as OrderRepository).orderDao.getOrders(argument as String)
        1 -> (receiver as AccountRepository).notificationDao.getNotifications(argument as String)

        2 -> (receiver as ModifierFragment).let { f ->
            val group = argument as CartItem
            val vm = f.getViewModel()

            vm.viewModelScope.launch {
                vm.saveGroup(group)
            }

            // dismiss does not wait for the launched save to finish.
            f.dismiss()
            Unit
        }

        3 -> (receiver as CartState).let { s ->
            val activity = argument as MainActivity
            // The cast throws for any CartState that is not a CartItemState, and a null item adds
            // nothing.
            val item = (s as CartItemState).item
            if (item != null) {
                activity.getViewModel().addCartItem(item)
            }
            Unit
        }

        4 -> (receiver as AddressesFragment).let { f ->
            val address = argument as Address
            val viewModel = f.viewModel
            viewModel.viewModelScope.launch { viewModel.deleteAddress(address) }
            Unit
        }

        5 -> (receiver as ValidateAddressFragment).let { f ->
            val address = argument as Address
            val viewModel = f.viewModel
            // fromCheckout is read from the fragment's arguments before the save is launched.
            val fromCheckout = f.getArgs().getFromCheckout()
            viewModel.viewModelScope.launch { viewModel.saveAddress(address, fromCheckout) }
            Unit
        }

        6 -> (receiver as CardsFragment).let { f ->
            val cardEntity = argument as CardEntity
            val viewModel = f.getViewModel()
            viewModel.viewModelScope.launch { viewModel.deleteCard(cardEntity) }
            Unit
        }

        7 -> (receiver as LoginFragment).let { f ->
            val user = argument as User
            val authViewModel = f.getViewModel()
            val userId = user.uuid
            // Login completion and the user refresh run in two separate view-model scopes, with no
            // ordering between them.
            authViewModel.viewModelScope.launch { authViewModel.onLoggedIn(userId) }
            val router = f.getMainViewModel()
            router.viewModelScope.launch { router.refreshUser() }
            Unit
        }

        else -> (receiver as NewPasswordFragment).let { f ->
            val user = argument as User?
            if (user != null) {
                val router = f.getSharedViewModel()
                router.viewModelScope.launch { router.refreshUser() }
            } else {
                // This is the only branch that accepts a null argument, and a null user navigates
                // back instead of refreshing.
                f.navigateBack()
            }
            Unit
        }
    }
}
