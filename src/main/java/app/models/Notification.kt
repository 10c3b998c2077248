/*
 * Room entity for the broadcasts table, also parsed by Gson through the SerializedName keys. It is
 * Serializable so it can travel in a Bundle, and open so that UserNotification can extend it.
 */
package app.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/** A broadcast message to every user (table broadcasts); [UserNotification] is one sent to a user. */
@Entity(tableName = "broadcasts")
open class Notification : java.io.Serializable {
    @PrimaryKey @SerializedName("uuid") var uuid: String = ""
    @SerializedName("title") var title: String? = null
    @SerializedName("body") var body: String? = null
    @SerializedName("imageUrl") var imageUrl: String? = null
    @SerializedName("action") var action: String? = null
    @SerializedName("actionData") var actionData: String? = null
    @SerializedName("status") var status: String? = null
    /**
     * Only created_at has a column name that differs from its field; Room names every other column
     * after its field.
     */
    @ColumnInfo(name = "created_at") @SerializedName("createdAt") var createdAt: String? = null
    @SerializedName("timestamp") var timestamp: Long? = null
}
