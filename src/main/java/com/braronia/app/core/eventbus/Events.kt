package com.braronia.app.core.eventbus

/** Posted on the EventBus when the server ends the session because the account was deleted. */
class AccountDeletedEvent

/** Posted on the EventBus when the server ends the session because the token expired. */
class TokenExpiredEvent

/** Posted on the EventBus when a card payment needs its billing address. */
class BillAddressRequiredEvent

/** Posted on the EventBus when the shown menu data is stale and must be loaded again. */
class RefreshEvent

/** Posted on the EventBus when the customer's data changed and screens should sync it. */
class SyncCustomerEvent

/** Posted on the EventBus when the notifications changed and screens should sync them. */
class SyncNotificationEvent

/** Posted on the EventBus when the app settings changed and screens should sync them. */
class SyncSettingsEvent
