/*
 * Decides whether delivery to an address is allowed, running on the session's dispatcher. A locked
 * order type or a positive global fee passes at once. Otherwise the address is matched against the
 * configured areas through priceCalculator, the matches are sorted with DistanceComparator, and
 * the first match's fee is compared with the cart total. On success the chosen area, or null, is
 * stored in smallOrderFee and the original address is returned.
 */
package app.checkout3

import app.util.StringUtils
import com.braronia.app.R
import logging.Logger2 as Logger
import app.models.DeliveryArea
import app.util.CurrencyUtils
import app.validation.AreaValidation
import com.braronia.app.core.models.Address
import kotlinx.coroutines.withContext

internal suspend fun CheckoutSession.validateAddress(
    address: Address
): AreaValidation.Result = withContext(mDispatcher) {
    // This early return, like the next one, leaves smallOrderFee untouched.
    if (isOrderTypeLocked) {
        return@withContext AreaValidation.Success(address)
    }
    if (CurrencyUtils.toCents(checkoutSettings.deliveryAreas?.globalFee) > 0L) {
        return@withContext AreaValidation.Success(address)
    }
    val areas = checkoutSettings.deliveryAreas?.areas
    // When the area list fails StringUtils.isNotNullOrEmpty, the address is rejected before
    // priceCalculator is used.
    if (!StringUtils.isNotNullOrEmpty(areas)) {
        return@withContext AreaValidation.Failure(context.getString(R.string.not_delivery_area))
    }
    // priceCalculator must be set before this call, or the !! throws. The returned list must be
    // mutable because it is sorted in place below.
    val validAreas = priceCalculator!!.getDeliveryAreas(areas, address)
    validAreas.forEach { area ->
        Logger.d("valid areas: ${area.getName()}")
    }
    Logger.d("areas to validate ${validAreas.size}")
    val areaResult = when {
        validAreas.isEmpty() -> {
            // If no area matches but the fallback fee is positive, the result is success with a
            // null area, so smallOrderFee becomes null.
            if (CurrencyUtils.toCents(checkoutSettings.deliveryAreas?.fallbackFee) > 0L) {
                AreaValidation.Success(null)
            } else {
                AreaValidation.AreaMinError(R.string.out_of_delivery_area)
            }
        }

        else -> {
            // The first area after sorting decides the minimum order amount.
            validAreas.sortWith(DistanceComparator(AreaSortSelector()))
            val priceDeliveryArea = validAreas[0]
            val deliveryFee = CurrencyUtils.toCents(priceDeliveryArea.getFee())
            val validProducts = cartStore.totalAmount()
            when {
                // For example, an area fee of 500 cents against a cart total of 300 fails, while
                // equal values succeed.
                deliveryFee > validProducts -> {
                    val error = String.format(
                        context.getString(R.string.invalid_delivery_min),
                        CurrencyUtils.formatCurrency(deliveryFee),
                        CurrencyUtils.formatCurrency(validProducts)
                    )
                    AreaValidation.Failure(error)
                }

                else -> {
                    AreaValidation.Success(priceDeliveryArea)
                }
            }
        }
    }
    Logger.d("areaResult: $areaResult")
    // Failures are rebuilt with the same message or resource id.
    return@withContext when (areaResult) {
        is AreaValidation.Success -> {
            // The success value is the chosen area or null from the branches above.
            smallOrderFee = areaResult.value as DeliveryArea?
            AreaValidation.Success(address)
        }

        is AreaValidation.Failure -> AreaValidation.Failure(areaResult.message)
        is AreaValidation.AreaMinError -> AreaValidation.AreaMinError(areaResult.resId)
    }
}
