package app.modifiers

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.cart.CartStore
import app.checkout4.MainViewModel
import app.models.CartItem
import app.resource.Resource
import app.resource.Result
import com.braronia.app.core.models.Location
import com.braronia.app.core.models.Modifier
import com.braronia.app.main.MainActivity

/** What the item screen is told besides its modifiers' quantities: a request to load again. */
interface ClickListener : ModifierAdapter.Listener {
    /**
     * Called when the screen should load its item again.
     */
    fun onRefresh()
}

/** The item screen lists every modifier of the item in one list. */
typealias ModifierGroupAdapter = ModifierAdapter

/** The main screen's model: the item opened, the merchant's settings, the search. */
fun Fragment.router(): MainViewModel = (requireActivity() as MainActivity).viewModel()

/** The merchant's pictures for the banner and the current location for the title. */
class MerchantSettings(val merchantImages: List<String>?, val locationOne: Location?)

/** No settings hold merchant pictures: the banner stays empty; the title follows the current location. */
val MainViewModel.merchantSettings: LiveData<MerchantSettings>
    get() = accountRepository.observeCurrentLocation().map { MerchantSettings(null, it) }

/** The fly-to-cart animation (MainActivityCallback kind 22, FlyAnimator) is registered nowhere: the end runs at once. */
fun MainViewModel.animateView(view: View, onEnd: () -> Unit) = onEnd()

/** Shows [title] in the action bar while [toolbar] is scrolled above the top of [scroll]. */
fun ModifierFragment.setupScrollTitle(toolbar: TextView, scroll: NestedScrollView, title: String) {
    (activity as? AppCompatActivity)?.supportActionBar?.title = if (scroll.scrollY > toolbar.bottom) title else ""
}

/** Leaves the item page without adding the item. */
fun ModifierFragment.cancelButton() = router().navigateBack()

/** The title names the current location. */
fun ModifierFragment.initLocationToolBar(location: Location?) {
    // A missing location clears the title instead of leaving an old name.
    binding?.toolbar2?.text = location?.name ?: ""
}

/** Lists the modifiers of every group of [item] (the item loaded) and keeps them on it, so a copy carries their quantities. */
fun ModifierViewModel.showModifiers(item: CartItem?) {
    // Each Modifier carries its group's uuid so checkRequired can sum quantities per group. A null
    // modifier uuid becomes "".
    val modifiers = ArrayList<Modifier>()
    item?.getModifierGroups()?.forEach { group ->
        group.getModifierItems()?.forEach { modifiers.add(Modifier(it.uuid ?: "", it.name, it.price, group.uuid)) }
    }
    // Kept on the item itself, so a copy of the item carries the quantities picked.
    item?.modifiers = modifiers
    itemsLiveData.value = modifiers
    // Checks again at once, so the add state matches the new list.
    checkRequired()
}

/** The item may be added once it is loaded and each group has at least its minimum of modifiers picked. */
fun ModifierViewModel.checkRequired() {
    // peekContent reads the loaded item without consuming the event.
    val item = groupEvent.value?.peekContent()?.data
    // Each group's picked quantities are summed and compared with its minSelect; null counts as 0.
    // With minSelect 2, two modifiers at quantity 1 pass. With no item loaded the state is false.
    stateLiveData.value = item != null && item.getModifierGroups().orEmpty().all { group ->
        item.modifiers.orEmpty().filter { it.groupId == group.uuid }.sumOf { it.qty } >= (group.minSelect ?: 0)
    }
}

/** Puts [item] in the cart with the [modifiers] picked (those with a quantity): as a new line when [add], else in place of its line. */
fun CartStore.save(item: CartItem?, modifiers: List<Modifier>?, add: Boolean): Result<CartItem> {
    // A null item gives a Failure and leaves the cart untouched.
    item ?: return Result.Failure()
    // Drops modifiers at quantity 0. A null list leaves item.modifiers null.
    item.modifiers = modifiers?.filterTo(ArrayList()) { it.qty > 0 }
    // In place, lines are matched by uuid. If no line has the item's uuid, the cart is saved
    // unchanged and Success is still returned.
    save(if (add) items + item else items.map { if (it.uuid == item.uuid) item else it })
    return Result.Success(item)
}

/** Tells the item screen's model of the item saved to the cart. */
class ItemSyncer(private val viewModel: ModifierViewModel) {
    fun sync(item: CartItem) {
        // postValue may be called off the main thread. The value reaches observers later, on the
        // main thread.
        viewModel.addResult.postValue(Result.Success(item))
    }
}

/**
 * A new syncer is made on each access; it holds only the model.
 */
val ModifierViewModel.itemSyncer: ItemSyncer get() = ItemSyncer(this)

/** The special instructions written for the item (fragment_modifier's instructions field). */
val app.ui.binding.ModifierFragmentBinding.instructionsText: android.widget.TextView
    get() = root.findViewById(com.braronia.app.R.id.modifier_instructions)

/** The panel of the item's special instructions, shown unless the merchant's settings turn them off (DetailObserver kind 0). */
val app.ui.binding.ModifierFragmentBinding.modifierPanel: View get() = instructionsText

/** Puts a copy of the item shown in the cart with [instructions] and the [modifiers] picked, as the add buttons do. */
fun ModifierViewModel.addToCart(instructions: String, modifiers: List<Modifier>) {
    // With no item shown, nothing is added and no result is set.
    val group = copyGroup(null) ?: return
    group.instructions = instructions
    // add is true, so each call puts a new cart line and never merges with an existing one.
    val saved = repository.save(group, modifiers, true)
    // A success goes out through postValue; a failure is set directly.
    if (saved is Result.Success) itemSyncer.sync(group) else addResult.value = saved
}

/** A copy of the item shown carrying [modifiers] (the list as picked); its total with them, for its quantity, goes to totalLiveData. */
fun ModifierViewModel.copyGroup(modifiers: List<Modifier>): CartItem? = copyGroup(null)?.also {
    // The list is copied, so later changes to the caller's list do not reach the item.
    it.modifiers = ArrayList(modifiers)
    // The total is the unit price times the quantity: 4.5 at quantity 2 gives 9.0.
    totalLiveData.value = it.unitPrice() * it.quantity
}

/** Puts the picture of [item] in [view] (the add bar's hidden picture) and flies it to the cart. */
fun ModifierFragment.loadImage(view: android.widget.ImageView, item: CartItem) {
    // Uses url first and imageUrl when url is null.
    com.bumptech.glide.Glide.with(view).load(item.image?.url ?: item.image?.imageUrl).into(view)
    // animateView runs its end at once, so the empty callback leaves nothing waiting.
    router().animateView(view) {}
}

/** The item could not be loaded. */
fun ModifierFragment.showError() = showError(getString(com.braronia.app.R.string.generic_error))

/** A failure told by one of the app's strings: its id is the data. */
fun Resource.Companion.Error(messageRes: Int): Resource<Int> = Resource(Resource.Status.ERROR, messageRes, null)

/** The modifier group [groupUuid] of the item loaded, or null. */
fun loadGroup(viewModel: ModifierViewModel, groupUuid: String): app.models.ModifierGroupModel? =
    viewModel.groupEvent.value?.peekContent()?.data?.getModifierGroups()?.firstOrNull { it.uuid == groupUuid }

/** Lists [items] with the modifiers of [group] as they are picked there, and gives the group back. */
fun syncGroup(viewModel: ModifierViewModel, group: app.models.ModifierGroupModel, items: ArrayList<Modifier>): Resource<app.models.ModifierGroupModel> {
    // The list is posted, so it shows later on the main thread. The group is returned as given.
    reloadItems(viewModel, items)
    // Always a success; items are not checked against the group.
    return Resource.success(group)
}
