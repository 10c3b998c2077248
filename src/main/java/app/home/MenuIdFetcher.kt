/*
 * Fetches store settings from the repository for the UUID of a loaded ServiceConfig; the state
 * must carry data, or `!!` throws.
 */
package app.home

import app.resource.Resource
import app.models.ServiceConfig
import com.braronia.app.core.models.StoreSettings

class MenuIdFetcher(
    private val viewModel: LocationViewModel2,
    private val state: Resource<ServiceConfig>
) {
    suspend fun fetch(): Resource<StoreSettings> {
        val uuid = state.data!!.uuid
        return viewModel.appRepository.fetchStoreSettings(uuid)
    }
}
