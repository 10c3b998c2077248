/*
 * Validates an order against the currently selected location and rebuilds its lines as priced cart
 * items. validate posts a loading state, then rejects an order that has no location or belongs to
 * a different location, and runs validateItemsAtLocation on a background dispatcher. It then
 * fetches fresh menu details for each line and gives each available item its quantity, note and
 * modifiers, regrouped into copies of its menu groups; unavailable items and failed fetches become
 * newline-separated messages. The outcome is posted through viewModel, and the cart store is
 * cleared only on success and only when asked. validateItemsAtLocation runs menu validation first
 * and checks stock only after that passes.
 */
package app.order

import app.models.CartItem
import app.models.ModifierGroupModel
import com.google.gson.Gson
import com.braronia.app.core.models.FullOrder
import com.braronia.app.core.models.LineItem
import com.braronia.app.core.models.LineModifier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.braronia.app.R
import app.resource.Resource
import logging.Logger2

/**
 * Callers get results only through viewModel: a loading state first, then one error or success on
 * each normal return path.
 */
suspend fun ClearCartWorker.validate(order: FullOrder?, clearCartOnSuccess: Boolean) {
        viewModel.setValue(Resource.loading(null))
        val repo = repository
        val currentLocation = repo.getCurrentLocation()
        val orderLocationId: String? = order?.locationId
        Logger2.log("order location Id ${orderLocationId}")
        val currentLocationId = currentLocation?.uuid
        Logger2.log("current location Id ${currentLocationId}")

        if (orderLocationId.isNullOrEmpty()) {
            viewModel.setValue(Resource.error(context.getString(R.string.location_not_available),null))
            return
        }

        // The location ids are compared as plain strings, so a null current location counts as a
        // mismatch and takes the else branch.
        if (currentLocationId == orderLocationId) {
            val result = withContext(Dispatchers.Default) {
                validateItemsAtLocation(null, null)
            }
            if (!result.isSuccess()) {
                val errorMessage = if (result.message.isNullOrEmpty()) {
                    context.getString(R.string.some_items_aren_t_available_at_your_selected_location_please_review_your_cart_before_checkout)
                } else {
                    result.message!!
                }
                viewModel.setValue(Resource.error(errorMessage,null))
                return
            }
        } else {
            val notAvailableLocation = withContext(Dispatchers.Default) {
                repo.getLocationByUuid(orderLocationId)
            }
            val locationNameNotAvailable = notAvailableLocation?.name
            // The format gets the order location's name first and the current location's name
            // second; either can be null when its lookup found nothing.
            viewModel.setValue(Resource.error(java.lang.String.format(context.getString(R.string.item_name_not_available_at_you_selected_location_new_location_name), locationNameNotAvailable,currentLocation?.name),null))
            return
        }

        // Only lines whose item has a menu item id can be fetched again; the rest are dropped with
        // no message.
        val extraMenuItems =
            ClearCartWorker.getLineItems(order).filter {
                it.item?.menuItemId().isNullOrEmpty().not()
            }

        for (item in extraMenuItems) {
            // Each line item's modifiers are rewritten in place before the loop below reads them.
            val elements = ClearCartWorker.prepareModifiers(this, item.modifiers?.elements)
            item.modifiers?.elements = elements
        }

        val errorBuilder = StringBuilder()
        // The map is keyed by the fetched CartItem, so two fetched items that compare equal share
        // one entry, and the later line wins.
        val itemsWithModifiers = HashMap<CartItem, ArrayList<ModifierGroupModel>>()

        for (lineItem in extraMenuItems) {
            val response = repo.fetchMenuDetails(lineItem.item?.menuItemId())
            val cartItem = response.data

            if (response.status == Resource.Status.SUCCESS && cartItem != null) {
                cartItem.note = lineItem.note
                // isUnavailable can return null, which counts as available here.
                if (cartItem.isOutOfStock || cartItem.isUnavailable() == true){
                    if (errorBuilder.isNotEmpty()) errorBuilder.append("\n")
                    errorBuilder.append(
                        java.lang.String.format(context.getString(R.string.item_name_is_not_available), cartItem.name+" ")
                    )
                }else{
                    // A line with no quantity is restored with quantity 1.
                    cartItem.quantity = lineItem.quantity ?: 1
                    // Copy flat modifiers into the group
                    val allGroups = cartItem.getModifierGroups()
                    val modifiers = lineItem.modifiers?.elements ?: arrayListOf()
                    val updatedGroups = arrayListOf<ModifierGroupModel>()
                    for (modifier in modifiers.toList()) {
                        // A modifier with no group id takes the id and price of the menu modifier
                        // that has the same uuid. Because the loop never breaks, the last matching
                        // group wins when the uuid appears in several groups; with no match the
                        // group id stays null.
                        if (modifier.groupId.isNullOrEmpty()) {
                            allGroups?.forEach { group ->
                                group.getModifierItems()?.forEach {
                                    if (it.uuid == modifier.uuid) {
                                        modifier.groupId = group.uuid
                                        modifier.price = it.price
                                    }
                                }
                            }
                        }
                    }
                    // For example, modifiers A and B in group g1 and C in g2 give two groups: a
                    // copy of g1 holding [A, B] and a copy of g2 holding [C]. A modifier whose
                    // group id matches no menu group, or matches more than one, is left out.
                    for (modifier in modifiers.toList()) {
                        val group = updatedGroups.singleOrNull { it.uuid == modifier.groupId }
                        if (group != null) {
                            val list = group.getModifierItems()
                            list?.add(modifier)
                            group.setModifierItems(list)
                        }else {
                            val originalGroup =
                                allGroups?.singleOrNull { it.uuid == modifier.groupId }
                            if (originalGroup != null) {
                                // The Gson round trip produces a separate group object, so
                                // replacing its modifier list below leaves the menu's own group
                                // unchanged.
                                val cleanGroup = Gson().fromJson(
                                    Gson().toJson(originalGroup),
                                    ModifierGroupModel::class.java
                                )
                                cleanGroup.setModifierItems(arrayListOf<LineModifier>(modifier))
                                updatedGroups.add(cleanGroup)
                            }
                        }
                    }
                    itemsWithModifiers[cartItem] = updatedGroups
                }
            } else {
                // A failed or empty fetch adds its message only when that message is non-blank, so
                // such a line can drop out silently.
                val msg = response.message
                if (!msg.isNullOrBlank()) {
                    if (errorBuilder.isNotEmpty()) errorBuilder.append("\n")
                    errorBuilder.append(msg)
                }
            }
        }

        // When no line survives, the joined messages are posted as the error, and that text may be
        // empty.
        if (itemsWithModifiers.isEmpty()) {
            viewModel.setValue(Resource.error(errorBuilder.toString(), null))
            return
        }
        if(clearCartOnSuccess){
            cartStore.clear()
        }
        // A partial success still carries the messages for the lines that were skipped.
        viewModel.setValue(Resource.success(itemsWithModifiers, errorBuilder.toString()))
    }

/**
 * Returns the menu validation failure unchanged, or else the stock check result. requestedItems
 * takes precedence over the order's lines, and the location comes from shared preferences.
 */
suspend fun ClearCartWorker.validateItemsAtLocation(
    order: FullOrder?,
    requestedItems: List<LineItem>?
): OrderValidationResult {

    // Get current cart items
    val currentCartItems = requestedItems ?: ClearCartWorker.getLineItems(order)

    // Get current location ID
    val currentLocationId = context.getSharedPreferences("secret_shared_prefs", 0).getLocationId()

    // Step 1: Fetch menu details for all items in cart and validate availability
    val menuValidationResult = menuValidationUseCase.execute(
        cartItems = currentCartItems,
        currentLocationId = currentLocationId
    )

    // Handle menu fetch/validation failure
    if (!menuValidationResult.isSuccess()) {
        return OrderValidationResult(success = false, message = menuValidationResult.message)
    }

    // Get validated menu items (only available items)
    val menuItems = menuValidationResult.validatedData!!

    // Step 2: Fetch out of stock items at current location
    when (val outOfStockResult = fetchOutOfStockUseCase.execute(currentLocationId)) {
        is OutOfStockResult.Success -> {
            val outOfStockList = outOfStockResult.data
            // Check if ordered items are out of stock
            return validateStockAvailability.execute(menuItems, outOfStockList)
        }
        is OutOfStockResult.Error -> {
            // If we can't check stock, just proceed with the validated menu items
            return OrderValidationResult(success = true, validatedData = menuItems)
        }
    }
}
