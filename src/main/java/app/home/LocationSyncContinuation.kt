/*
 * Clears location tables on the IO dispatcher and, only after that completes, saves the given
 * config.
 */
package app.home

import app.models.ServiceConfig
import app.repository.ClearLocationTables
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LocationViewModel2.syncLocation(request: ServiceConfig)
{
    withContext(Dispatchers.IO) {
        ClearLocationTables(locationRepository, request, null).invokeSuspend(Unit)
    }

    configRepository.save(request)
}
