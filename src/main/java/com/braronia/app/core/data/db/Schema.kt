/*
 * Holds the SQL that the database's open helper runs: the table names, the CREATE statements and
 * the schema hash. TABLES and CREATE list the same thirteen tables in the same order. A new table
 * must be added to both, or it is never created, or never dropped, cleared and tracked. The DAO
 * statements bind and read these exact column names, so a renamed column must change here as well.
 */
package com.braronia.app.core.data.db

/** The tables of [SooDatabase], with the columns the DAO statements read and bind. */
object Schema {
    /**
     * Passed as both the identity and the legacy hash. Room compares it with the hash stored in
     * the file when it was created. Changing it while VERSION stays the same makes opening the
     * existing file fail, so a schema change needs a new VERSION too.
     */
    const val HASH = "2f6a0c3e5b7d41c8a9e0f1b2c3d4e5f6"

    /**
     * Bare names, without backticks. dropAllTables, clearAllTables and the InvalidationTracker all
     * read this list, so a table left out survives clears and its observers never hear of changes.
     */
    @JvmField
    val TABLES = arrayOf(
        "user", "addresses", "cards", "locations", "menus", "orders_v2", "notifications", "broadcasts",
        "articles", "article_remote_keys", "broadcast_remote_keys", "notification_remote_keys", "order_remote_keys",
    )

    /**
     * The four paging-key tables share this shape: one row per key string, with a nullable next
     * page number.
     */
    private fun remoteKeys(table: String) =
        "CREATE TABLE IF NOT EXISTS `$table` (`key` TEXT NOT NULL, `nextPage` INTEGER, PRIMARY KEY(`key`))"

    /**
     * IF NOT EXISTS lets createAllTables run over tables that already exist without error.
     * Booleans are INTEGER columns. The user row needs a non-null uuid and email, and every other
     * table needs only its key column (uuid or id) to be non-null. Amounts in orders_v2 are whole
     * numbers (INTEGER). menus also requires locationId and current, and locations requires
     * current.
     */
    @JvmField
    val CREATE = listOf(
        "CREATE TABLE IF NOT EXISTS `user` (`default_user` INTEGER NOT NULL, `active` INTEGER NOT NULL, " +
            "`use_biometric` INTEGER NOT NULL, `api_token` TEXT, `fcmToken` TEXT, `uuid` TEXT NOT NULL, `clUuid` TEXT, " +
            "`name` TEXT, `first_name` TEXT, `last_name` TEXT, `email` TEXT NOT NULL, `phone` TEXT, " +
            "`isEmailVerified` INTEGER, `isPhoneVerified` INTEGER, `is_blocked` INTEGER, `request_deletion` INTEGER, " +
            "`fbid` TEXT, `point_count` INTEGER, `group_merchant` TEXT, `birthday` TEXT, `discounts` TEXT, " +
            "`discountedItems` TEXT, PRIMARY KEY(`uuid`))",
        "CREATE TABLE IF NOT EXISTS `addresses` (`id` TEXT NOT NULL, `address` TEXT, `line2` TEXT, `city` TEXT, " +
            "`state` TEXT, `country` TEXT, `zipCode` TEXT, `lat` TEXT, `lng` TEXT, `is_default` INTEGER, " +
            "`customer_id` TEXT, `user_uuid` TEXT, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `cards` (`merchant_uuid` TEXT, `merchant_pub_key` TEXT, `id` TEXT NOT NULL, " +
            "`first6` TEXT, `expirationDate` TEXT, `token` TEXT, `last4` TEXT, `address_zip` TEXT, `cardType` TEXT, " +
            "`additionalInfo` TEXT, `user_uuid` TEXT, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `locations` (`current` INTEGER NOT NULL, `uuid` TEXT NOT NULL, " +
            "`merchant_uuid` TEXT, `merchantPubKey` TEXT, `name` TEXT, `description` TEXT, `link` TEXT, `apiLink` TEXT, " +
            "`contactEmail` TEXT, `address` TEXT, `phone` TEXT, `lat` REAL, `lng` REAL, `is_enabled` INTEGER, " +
            "`merchantFraudTools` TEXT, `onDemandDeliveriesEnabled` INTEGER, `onDemandDeliveriesLabel` TEXT, " +
            "`timezone` TEXT, PRIMARY KEY(`uuid`))",
        "CREATE TABLE IF NOT EXISTS `menus` (`uuid` TEXT NOT NULL, `title` TEXT, `subTitle` TEXT, `dataSource` TEXT, " +
            "`sortOrder` INTEGER, `paymentMethods` TEXT, `orderTypes` TEXT, `categories` TEXT, `minAmount` INTEGER, " +
            "`maxAmount` INTEGER, `customHours` TEXT, `locationId` TEXT NOT NULL, `current` INTEGER NOT NULL, " +
            "PRIMARY KEY(`uuid`))",
        "CREATE TABLE IF NOT EXISTS `orders_v2` (`uuid` TEXT NOT NULL, `customer_name` TEXT, `payment_status` TEXT, " +
            "`payment_method` TEXT, `original_payment_method` TEXT, `title` TEXT, `note` TEXT, `ordertype` TEXT, " +
            "`order_type_label` TEXT, `special_instructions` TEXT, `scheduled_time` TEXT, `is_tax_removed` INTEGER, " +
            "`amount` INTEGER, `tip_amount` INTEGER, `tax_amount` INTEGER, `delivery_fee` INTEGER, " +
            "`service_fee` INTEGER, `refunded_amount` INTEGER, `delivery_name` TEXT, `service_fee_name` TEXT, " +
            "`points_used` INTEGER, `channel` TEXT, `is_printed` TEXT, `created_at_hf` TEXT, `created_at` TEXT, " +
            "`updated_at` TEXT, `location_uuid` TEXT, PRIMARY KEY(`uuid`))",
        "CREATE TABLE IF NOT EXISTS `notifications` (`isDisplayed` INTEGER, `order_uuid` TEXT, `user_id` TEXT, " +
            "`uuid` TEXT NOT NULL, `title` TEXT, `body` TEXT, `imageUrl` TEXT, `action` TEXT, `actionData` TEXT, " +
            "`status` TEXT, `created_at` TEXT, `timestamp` INTEGER, PRIMARY KEY(`uuid`))",
        "CREATE TABLE IF NOT EXISTS `broadcasts` (`uuid` TEXT NOT NULL, `title` TEXT, `body` TEXT, `imageUrl` TEXT, " +
            "`action` TEXT, `actionData` TEXT, `status` TEXT, `created_at` TEXT, `timestamp` INTEGER, " +
            "PRIMARY KEY(`uuid`))",
        "CREATE TABLE IF NOT EXISTS `articles` (`uuid` TEXT NOT NULL, `title` TEXT, `description` TEXT, `url` TEXT, " +
            "`image` TEXT, `callAction` TEXT, `isFeatured` INTEGER, PRIMARY KEY(`uuid`))",
        remoteKeys("article_remote_keys"),
        remoteKeys("broadcast_remote_keys"),
        remoteKeys("notification_remote_keys"),
        remoteKeys("order_remote_keys"),
    )
}
