package app.data.dao;

import com.braronia.app.core.data.db.SooDatabase;

/**
 * The user notifications table (the database role of ActionCallbackWrapper, kind 0): its insert
 * adapter and its delete statements.
 */
public final class NotificationDao {
    public final SooDatabase database;
    public final EntityAdapter adapter;
    public final DeleteNotificationsStatement statementPool;
    public final DeleteNotificationsStatement deleteAllStatement;

    public NotificationDao(SooDatabase database) {
        this.database = database;
        // Kind 4 is the notifications insert with its three extra columns.
        this.adapter = new EntityAdapter(this, database, 4);
        this.deleteAllStatement = new DeleteNotificationsStatement(database, 0);
        this.statementPool = new DeleteNotificationsStatement(database, 1);
    }
}
