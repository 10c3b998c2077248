package app.data.dao

/** The order DAO's deletes (OrderDeleteQuery): kind 0 empties orders_v2, any other kind one location's orders (location_uuid bound as 1). */
typealias OrderStatement = OrderDeleteQuery
