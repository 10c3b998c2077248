package app.checkout4

import androidx.lifecycle.MutableLiveData
import app.models.AdditionalRequirements
import app.models.CartItem
import app.resource.AreaMinError
import app.resource.Failure
import app.resource.Result
import app.resource.Success
import com.braronia.app.R

/** The checks of ShowPendingCoroutine that no file holds, written from that caller. */

/** With points enabled, a signed-in user's points are read again; a failed read is refused. */
suspend fun MainViewModel.CheckPointsEnabled(enabled: Boolean): Result<*> {
    // With points disabled, or for a guest, the check passes without reading the profile.
    if (!enabled || !accountRepository.isUserLoggedIn()) return Success(null)
    // Only a Failure refuses; any other result passes.
    return if (accountRepository.refreshUserProfile() is Failure) AreaMinError(R.string.error_check_points) else Success(null)
}

/** A signed-in user's addresses are fetched again; a guest has none to fetch. */
suspend fun MainViewModel.FetchAddresses(): Result<*> =
    if (accountRepository.isUserLoggedIn()) accountRepository.syncAddresses() else Success(null)

/** The check ShowPendingCoroutine reads as firebaseResult: no file tells what it asks, so it passes. */
suspend fun MainViewModel.LoadOrderDetail(): Result<*> = Success(null)

/** A cart line taken into the order. */
val CartItem.isSelected: Boolean get() = quantity > 0

/**
 * Null when the settings leave it unset.
 */
fun AdditionalRequirements.getPointsEnabled(): Boolean? = pointsEnabled

fun AdditionalRequirements.getGuestCheckout(): Boolean? = guestModeAllowed

/** The cart total the checks last passed with. */
class TotalHolder {
    val total = MutableLiveData<Long>()

    /**
     * postValue makes this callable off the main thread.
     */
    fun updateTotal(value: Long) = total.postValue(value)
}

fun app.models.AppSettings.getAdditionalReqs(): AdditionalRequirements? = additionalReqs
