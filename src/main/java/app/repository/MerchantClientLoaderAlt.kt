/*
 * load reads the groupId resource through the repository's context and inserts it into the
 * group-merchants path of the backend address. It then asks ApiFactory for a service with
 * certificates on, using the given password and CA stream.
 */
package app.repository

import repository.AccountRepository
import app.api.ApiFactory
import app.api.ApiService
import app.api.BackendHost
import com.braronia.app.R
import java.io.InputStream

class MerchantClientLoaderAlt(
    private val `$this_getClient`: AccountRepository,
    private val `$certifPass`: String,
    private val `$caRes`: InputStream
) {
    fun load(): ApiService {
        val url: String = `$this_getClient`.context.getString(R.string.groupId)

        return ApiFactory.createService(
            `$this_getClient`.context,
            BackendHost.url("https://api-v2.shop-backend.example/v2/group-merchants/$url/"),
            certif = true,
            certifPass = `$certifPass`,
            caRes = `$caRes`
        )
    }

}
