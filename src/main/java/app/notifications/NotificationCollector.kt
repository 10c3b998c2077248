package app.notifications

import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter

@Suppress("UNCHECKED_CAST")
class NotificationCollector(val it: NotificationsFragment) {

    /**
     * The casts assume notificationAdapter is a PagingDataAdapter and the argument is PagingData.
     * Otherwise this throws ClassCastException.
     */
    suspend operator fun invoke(it: Any?) {
        (this.it.notificationAdapter as PagingDataAdapter<Any, *>).submitData(it as PagingData<Any>)
    }
}
