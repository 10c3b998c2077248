/*
 * Runs six checkout checks one after another on the IO dispatcher. It then posts either the
 * earliest failure as an event or a Pass that says whether checkout can proceed. Every check runs
 * even after one fails, and only the when below chooses among the results. The Pass path also
 * pushes the cart total to pauser.
 */
package app.checkout4

import app.resource.AreaMinError
import app.resource.Failure
import app.event.Event
import app.util.StringUtils as ArrayUtils
import state.ErrorState as Error
import state.ItemError as Ok
import state.ScreenState as Pass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainViewModel.showPendingCoroutine() {
    val itemsResult = withContext(Dispatchers.IO) { ItemsRefresher(this@showPendingCoroutine).refresh() }
    val enablePoint = settings.value?.getAdditionalReqs()?.getPointsEnabled() ?: false
    val pointsResult = withContext(Dispatchers.IO) { this@showPendingCoroutine.CheckPointsEnabled(enablePoint) }
    val addrResult = withContext(Dispatchers.IO) { this@showPendingCoroutine.FetchAddresses() }
    val firebaseResult = withContext(Dispatchers.IO) { this@showPendingCoroutine.LoadOrderDetail() }
    val amountResult = withContext(Dispatchers.IO) { AmountRangeMessageBuilder(this@showPendingCoroutine).build() }
    val freeResult = withContext(Dispatchers.IO) { StockValidator(this@showPendingCoroutine).validate() }

    // The first failing check decides the result; all checks passed yields Pass.
    val result = when {
        itemsResult is Ok -> itemsResult
        // A null messageRes gives an Error with a null message.
        pointsResult is AreaMinError -> Error(pointsResult.messageRes?.let { context.getString(it.toInt()) })
        addrResult is Failure -> Error(addrResult.message)
        firebaseResult is Failure -> Error(firebaseResult.message)
        amountResult is Failure -> Error(amountResult.message)
        freeResult is Failure -> Error(freeResult.message)
        else -> Pass(false, 3)
    }

    // Failures return here, so pauser's total is updated only when every check passed.
    if (result !is Pass) {
        events.postValue(Event(result))
        return
    }

    val selectedItems = buildList {
        for (item in cartStore.items) {
            if (item.isSelected) add(item)
        }
    }
    // Each selected item must have a non-null name, or this line throws.
    val selectedNames = selectedItems.map { it.name!! }

    // Discounted items whose id matches a selected name are dropped, and a null repository list
    // stays null.
    val unused = repository.getUnusedDiscountedItems()?.filter { it.getId() !in selectedNames }

    val enableGuest = settings.value?.getAdditionalReqs()?.getGuestCheckout() ?: false
    // With no selected items and guest checkout off, canProceed is false whatever unused holds.
    val canProceed = ArrayUtils.hasItems(unused) && (selectedItems.isNotEmpty() || enableGuest)
    events.postValue(Event(Pass(canProceed, 1)))

    pauser.updateTotal(cartStore.getTotal())
}
