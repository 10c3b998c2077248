/*
 * Each call runs a new SaveAddressWorker with the owner and the address fixed at construction on
 * Dispatchers.IO, suspending until it returns.
 */
package app.actions

import com.braronia.app.core.models.Address
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveAddressAction(private val owner: Owner, private val address: Address) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            SaveAddressWorker(owner, address).invoke(this)
        }
    }
}
