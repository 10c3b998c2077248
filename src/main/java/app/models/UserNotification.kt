package app.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.google.gson.annotations.SerializedName

/** A notification sent to one user, often about an order (table notifications). */
@Entity(tableName = "notifications")
class UserNotification(
    @SerializedName("isDisplayed") var isDisplayed: Boolean? = null,
    @ColumnInfo(name = "order_uuid") @SerializedName("orderUuid") var orderUuid: String? = null,
    @ColumnInfo(name = "user_id") @SerializedName("userId") var userId: String? = null,
) : Notification()
