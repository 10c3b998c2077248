/*
 * Works out the address card's state and posts it to the owner's phone update as a pair of a
 * delivery flag and an address. For delivery orders it fetches a stored address first. When the
 * session has not confirmed an address, it fetches a missing one again and syncs any address
 * found, keeping it only if the sync succeeds.
 */
package app.address.sync

import app.resource.Resource
import app.resource.Success
import com.braronia.app.core.models.Address
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddressSyncCoroutine(
    private val owner: CheckoutViewModel
) {
    /** The address card's load, in a scope of its own. */
    suspend fun run() = kotlinx.coroutines.coroutineScope { run(this) }

    suspend fun run(scope: CoroutineScope) {
        // Non-delivery orders skip all fetching and give the pair (false, null).
        val value: Resource<Pair<Boolean, Any?>> = if (!owner.session.isDelivery) {
            Resource.success(Pair(first = false, second = null))
        } else {
            var addressHolder: Any? = withContext(Dispatchers.IO) {
                FetchFlagJob(owner).run()
            }
            // A confirmed address is kept as fetched, even if that is null, with no sync.
            if (owner.session.isAddressConfirmed()) {
                Resource.success(Pair(first = true, second = addressHolder))
            } else {
                // Nothing stored yet, so fetch an address before syncing it
                if (addressHolder == null) {
                    addressHolder = withContext(Dispatchers.IO) {
                        FetchCountJob(owner).run()
                    }
                }
                // The cast throws if a job returned something other than an Address.
                val address = addressHolder as Address?
                if (address == null) {
                    Resource.success(Pair(first = true, second = null))
                } else {
                    val result = owner.session.syncAddress(address)
                    // Any sync outcome other than Success drops the address and leaves (true,
                    // null).
                    if (result is Success<*>) {
                        Resource.success(Pair(first = true, second = addressHolder))
                    } else {
                        Resource.success(Pair(first = true, second = null))
                    }
                }
            }
        }
        // The processing flag is set before the value is posted, so it is current when observers
        // receive the value.
        owner.isProcessing = withContext(Dispatchers.IO) {
            AwaitFlagJob(owner).run()
        }
        owner.phoneUpdate.postValue(value)
    }
}
