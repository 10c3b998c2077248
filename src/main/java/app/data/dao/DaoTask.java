package app.data.dao;

import android.database.Cursor;

import com.braronia.app.core.models.ArticleRemoteKey;
import com.braronia.app.core.models.BroadcastRemoteKey;
import com.braronia.app.core.models.NotificationRemoteKey;
import com.braronia.app.core.models.OrderRemoteKey;

import java.util.concurrent.Callable;

import base.UnitValue;
import sqlite.SqlStatement;
import dbutil.SqlUtils;
import androidx.appcompat.view.menu.SharedSqliteStatement;
import database.AppDatabase;
import database.DeletionOrUpdateAdapter;
import database.RoomQueryCache;

/**
 * One callable for several DAOs; kind picks both the operation and the type that target and
 * argument are cast to, so a mismatch fails with ClassCastException.
 */
public final class DaoTask implements Callable {
    public final Object argument;
    public final int kind;
    public final Object target;

    public DaoTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    // Write operations on the remote-key tables, each run inside its own transaction.
    public final UnitValue execute() {
        String query;
        SqlStatement statement;
        switch (kind) {
            case 0:
                ((AppDatabase) ((ArticleDao) target).database).beginTransaction();
                try {
                    ((DeletionOrUpdateAdapter) ((ArticleDao) target).adapter).handle((ArticleRemoteKey) argument);
                    ((AppDatabase) ((ArticleDao) target).database).setTransactionSuccessful();
                    // The transaction is marked successful only if the adapter call does not
                    // throw; endTransaction in the finally block then commits, or rolls back on an
                    // exception.
                    return UnitValue.INSTANCE;
                } finally {
                    ((AppDatabase) ((ArticleDao) target).database).endTransaction();
                }
            case 1:
                query = (String) argument;
                // The statement is acquired and bound before the transaction starts, and it is
                // released in the outer finally, so it goes back to the pool even when
                // beginTransaction throws.
                statement = ((SharedSqliteStatement) ((ArticleDao) target).statementPool).acquire();
                // Binding happens outside the try, so a failure here leaves the statement acquired
                // and never released.
                statement.bindString(1, query);
                try {
                    ((AppDatabase) ((ArticleDao) target).database).beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        ((AppDatabase) ((ArticleDao) target).database).setTransactionSuccessful();
                        return UnitValue.INSTANCE;
                    } finally {
                        ((AppDatabase) ((ArticleDao) target).database).endTransaction();
                    }
                } finally {
                    ((SharedSqliteStatement) ((ArticleDao) target).statementPool).release(statement);
                }
            case 3:
                ((AppDatabase) ((BroadcastDao) target).database).beginTransaction();
                try {
                    ((DeletionOrUpdateAdapter) ((BroadcastDao) target).adapter).handle((BroadcastRemoteKey) argument);
                    ((AppDatabase) ((BroadcastDao) target).database).setTransactionSuccessful();
                    return UnitValue.INSTANCE;
                } finally {
                    ((AppDatabase) ((BroadcastDao) target).database).endTransaction();
                }
            case 4:
                query = (String) argument;
                statement = ((SharedSqliteStatement) ((BroadcastDao) target).statementPool).acquire();
                statement.bindString(1, query);
                try {
                    ((AppDatabase) ((BroadcastDao) target).database).beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        ((AppDatabase) ((BroadcastDao) target).database).setTransactionSuccessful();
                        return UnitValue.INSTANCE;
                    } finally {
                        ((AppDatabase) ((BroadcastDao) target).database).endTransaction();
                    }
                } finally {
                    ((SharedSqliteStatement) ((BroadcastDao) target).statementPool).release(statement);
                }
            case 6:
                ((AppDatabase) ((NotificationDao) target).database).beginTransaction();
                try {
                    ((DeletionOrUpdateAdapter) ((NotificationDao) target).adapter).handle((NotificationRemoteKey) argument);
                    ((AppDatabase) ((NotificationDao) target).database).setTransactionSuccessful();
                    return UnitValue.INSTANCE;
                } finally {
                    ((AppDatabase) ((NotificationDao) target).database).endTransaction();
                }
            case 7:
                query = (String) argument;
                statement = ((SharedSqliteStatement) ((NotificationDao) target).statementPool).acquire();
                statement.bindString(1, query);
                try {
                    ((AppDatabase) ((NotificationDao) target).database).beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        ((AppDatabase) ((NotificationDao) target).database).setTransactionSuccessful();
                        return UnitValue.INSTANCE;
                    } finally {
                        ((AppDatabase) ((NotificationDao) target).database).endTransaction();
                    }
                } finally {
                    ((SharedSqliteStatement) ((NotificationDao) target).statementPool).release(statement);
                }
            case 9:
                ((AppDatabase) ((StreamImageReader) target).source).beginTransaction();
                try {
                    ((DeletionOrUpdateAdapter) ((StreamImageReader) target).parsers).handle((OrderRemoteKey) argument);
                    ((AppDatabase) ((StreamImageReader) target).source).setTransactionSuccessful();
                    return UnitValue.INSTANCE;
                } finally {
                    ((AppDatabase) ((StreamImageReader) target).source).endTransaction();
                }
            // Any kind not listed above lands here, including 10, and is handled as an order
            // remote-key statement.
            default:
                query = (String) argument;
                statement = ((SharedSqliteStatement) ((StreamImageReader) target).pool).acquire();
                statement.bindString(1, query);
                try {
                    ((AppDatabase) ((StreamImageReader) target).source).beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        ((AppDatabase) ((StreamImageReader) target).source).setTransactionSuccessful();
                        return UnitValue.INSTANCE;
                    } finally {
                        ((AppDatabase) ((StreamImageReader) target).source).endTransaction();
                    }
                } finally {
                    ((SharedSqliteStatement) ((StreamImageReader) target).pool).release(statement);
                }
        }
    }

    @Override
    public final Object call() {
        int columnIndexOrThrow;
        int columnIndexOrThrow2;
        Object obj = null;
        switch (kind) {
            case 0:
                execute();
                return UnitValue.INSTANCE;
            case 1:
                execute();
                return UnitValue.INSTANCE;
            case 2:
                Cursor query = SqlUtils.query((AppDatabase) ((ArticleDao) target).database, (RoomQueryCache) argument);
                try {
                    columnIndexOrThrow = SqlUtils.getColumnIndexOrThrow(query, "key");
                    columnIndexOrThrow2 = SqlUtils.getColumnIndexOrThrow(query, "nextPage");
                    // Only the first row is used. A NULL nextPage stays a null Integer, which
                    // means there is no next page.
                    if (query.moveToFirst()) {
                        String string = query.getString(columnIndexOrThrow);
                        obj = (query.isNull(columnIndexOrThrow2) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow2)));
                        obj = new ArticleRemoteKey(string, (Integer) obj);
                    }
                    return obj;
                } finally {
                    // The cursor is closed and the query object released even on exceptions, so
                    // neither one leaks when a column lookup fails.
                    query.close();
                    ((RoomQueryCache) argument).release();
                }
            case 3:
                execute();
                return UnitValue.INSTANCE;
            case 4:
                execute();
                return UnitValue.INSTANCE;
            case 5:
                Cursor query2 = SqlUtils.query((AppDatabase) ((BroadcastDao) target).database, (RoomQueryCache) argument);
                try {
                    columnIndexOrThrow = SqlUtils.getColumnIndexOrThrow(query2, "key");
                    columnIndexOrThrow2 = SqlUtils.getColumnIndexOrThrow(query2, "nextPage");
                    if (query2.moveToFirst()) {
                        String string2 = query2.getString(columnIndexOrThrow);
                        obj = (query2.isNull(columnIndexOrThrow2) ? null : Integer.valueOf(query2.getInt(columnIndexOrThrow2)));
                        obj = new BroadcastRemoteKey(string2, (Integer) obj);
                    }
                    return obj;
                } finally {
                    query2.close();
                    ((RoomQueryCache) argument).release();
                }
            case 6:
                execute();
                return UnitValue.INSTANCE;
            case 7:
                execute();
                return UnitValue.INSTANCE;
            case 8:
                Cursor query3 = SqlUtils.query((AppDatabase) ((NotificationDao) target).database, (RoomQueryCache) argument);
                try {
                    columnIndexOrThrow = SqlUtils.getColumnIndexOrThrow(query3, "key");
                    columnIndexOrThrow2 = SqlUtils.getColumnIndexOrThrow(query3, "nextPage");
                    if (query3.moveToFirst()) {
                        String string3 = query3.getString(columnIndexOrThrow);
                        obj = (query3.isNull(columnIndexOrThrow2) ? null : Integer.valueOf(query3.getInt(columnIndexOrThrow2)));
                        obj = new NotificationRemoteKey(string3, (Integer) obj);
                    }
                    return obj;
                } finally {
                    query3.close();
                    ((RoomQueryCache) argument).release();
                }
            case 9:
                execute();
                return UnitValue.INSTANCE;
            case 10:
                execute();
                return UnitValue.INSTANCE;
            default:
                Cursor query4 = SqlUtils.query((AppDatabase) ((StreamImageReader) target).source, (RoomQueryCache) argument);
                try {
                    columnIndexOrThrow = SqlUtils.getColumnIndexOrThrow(query4, "key");
                    columnIndexOrThrow2 = SqlUtils.getColumnIndexOrThrow(query4, "nextPage");
                    if (query4.moveToFirst()) {
                        String string4 = query4.getString(columnIndexOrThrow);
                        obj = (query4.isNull(columnIndexOrThrow2) ? null : Integer.valueOf(query4.getInt(columnIndexOrThrow2)));
                        obj = new OrderRemoteKey(string4, (Integer) obj);
                    }
                    return obj;
                } finally {
                    query4.close();
                    ((RoomQueryCache) argument).release();
                }
        }
    }
}
