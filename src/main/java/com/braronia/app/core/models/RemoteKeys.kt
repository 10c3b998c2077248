package com.braronia.app.core.models

import androidx.room.Entity
import androidx.room.PrimaryKey

/** The next page to load of a paged list, by list key ("articles", "broadcasts" ...); null when done. */
@Entity(tableName = "article_remote_keys")
class ArticleRemoteKey(@PrimaryKey val key: String, val nextPage: Int?)

/**
 * Each list kind keeps its keys in its own table, keyed and read the same way as ArticleRemoteKey.
 */
@Entity(tableName = "broadcast_remote_keys")
class BroadcastRemoteKey(@PrimaryKey val key: String, val nextPage: Int?)

/**
 * Same shape as ArticleRemoteKey, in a table of its own.
 */
@Entity(tableName = "notification_remote_keys")
class NotificationRemoteKey(@PrimaryKey val key: String, val nextPage: Int?)

@Entity(tableName = "order_remote_keys")
class OrderRemoteKey(@PrimaryKey val key: String, val nextPage: Int?)
