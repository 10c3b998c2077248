/*
 * Turns a lookup outcome into a resource of two optional strings and posts it to the owner's bonus
 * state, wrapped in an event. A failure carries its message, and an area-minimum error carries a
 * resolved string resource. A success carries the discount value along with the formatted loyalty
 * points, shown as a negative amount.
 */
package app.address.sync

import app.event.Event
import app.helper.ResourceUtils
import app.models.Discount2
import app.resource.ApiResult
import app.resource.AreaMinError
import app.resource.Failure
import app.resource.Resource
import app.resource.Status
import app.resource.Success
import app.util.CurrencyUtils

class LookupResultMapper(
    private val lookup: ApiResult,
    private val owner: CheckoutViewModel
) {
    fun map() {
        val value: Resource<Pair<String?, String?>> = when (val outcome = lookup) {
            is Failure -> Resource(Status.ERROR, null, outcome.message)
            is AreaMinError -> {
                // An invalid resource id gives an error with no message instead of resolving the
                // string.
                val message = if (ResourceUtils.isValid(outcome.messageRes)) {
                    owner.context.getString(outcome.messageRes!!)
                } else {
                    null
                }
                Resource(Status.ERROR, null, message)
            }
            is Success<*> -> {
                val result = outcome.value
                // A null success value posts success with (null, null) rather than an error.
                val payload = if (result != null) {
                    val points = owner.session.getLoyaltyPoints()
                    val formatted = CurrencyUtils.formatCurrency(points)
                    Pair(
                        first = (result as Discount2).getValue().toString(),
                        second = "-" + formatted
                    )
                } else {
                    Pair(first = null, second = null)
                }
                Resource.success(payload)
            }
        }
        owner.bonusState.postValue(Event(value))
    }
}
