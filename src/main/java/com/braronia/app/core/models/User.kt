package com.braronia.app.core.models

import androidx.room.ColumnInfo
import androidx.room.Entity

/** A signed-in account on this device (table user): the server's fields plus session flags and tokens. */
@Entity(tableName = "user")
class User(
    @ColumnInfo(name = "default_user") var defaultUser: Boolean = false,
    @ColumnInfo(name = "active") var active: Boolean = false,
    @ColumnInfo(name = "use_biometric") var useBiometric: Boolean = false,
    @ColumnInfo(name = "api_token") var apiToken: String? = null,
    @ColumnInfo(name = "fcmToken") var fcmToken: String? = null,
) : ApiUser()
