/*
 * Runs one small Room database job for four DAOs, with kind choosing both the DAO that target is
 * cast to and the operation. Kinds 0, 3, 6 and 9 insert a remote-key entity through the DAO's
 * insertion adapter. Kinds 1, 4, 7 and 10 bind one string into a shared update-or-delete
 * statement. Kinds 2, 5, 8 and every other value read back one key row. call is the entry point:
 * write kinds go on to execute, and read kinds query the database, map the first row, then close
 * the cursor and release the query.
 */
package app.data.dao;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import com.braronia.app.core.models.ArticleRemoteKey;
import com.braronia.app.core.models.BroadcastRemoteKey;
import com.braronia.app.core.models.NotificationRemoteKey;
import com.braronia.app.core.models.OrderRemoteKey;

import java.util.concurrent.Callable;

import kotlin.Unit;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.SharedSQLiteStatement;
import com.braronia.app.core.data.db.SooDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;

public final class DaoTask implements Callable {
    /**
     * Cast differently per kind: a remote-key entity for inserts, a String for statement bindings,
     * and a RoomSQLiteQuery for reads.
     */
    public final Object argument;
    /**
     * A kind that does not match the runtime type of target fails with ClassCastException at the
     * first cast, before any database work.
     */
    public final int kind;
    public final Object target;

    public DaoTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    // Write operations on the remote-key tables, each run inside its own transaction.
    public final Unit execute() {
        // Shared by every statement branch; each branch assigns both before use.
        String query;
        SupportSQLiteStatement statement;
        // Kinds with no case of their own, such as 10 when called from call, fall to default,
        // which uses StreamImageReader's pool and source.
        switch (kind) {
            case 0:
                ((SooDatabase) ((ArticleDao) target).database).beginTransaction();
                try {
                    ((EntityInsertionAdapter) ((ArticleDao) target).adapter).insert((ArticleRemoteKey) argument);
                    ((SooDatabase) ((ArticleDao) target).database).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ((SooDatabase) ((ArticleDao) target).database).endTransaction();
                }
            case 1:
                query = (String) argument;
                // acquire hands out the reusable compiled statement. The outer finally releases it
                // after the transaction has ended, even when the update throws.
                statement = ((SharedSQLiteStatement) ((ArticleDao) target).statementPool).acquire();
                // Despite its name, query is the value bound to the statement's first placeholder.
                // SQLite parameters are 1-based, hence index 1.
                statement.bindString(1, query);
                try {
                    ((SooDatabase) ((ArticleDao) target).database).beginTransaction();
                    try {
                        // The affected-row count is discarded, so matching zero rows is not
                        // treated as a failure.
                        statement.executeUpdateDelete();
                        ((SooDatabase) ((ArticleDao) target).database).setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        ((SooDatabase) ((ArticleDao) target).database).endTransaction();
                    }
                } finally {
                    ((SharedSQLiteStatement) ((ArticleDao) target).statementPool).release(statement);
                }
            // Same insert pattern as kind 0, with a BroadcastRemoteKey and BroadcastDao's adapter
            // and database.
            case 3:
                ((SooDatabase) ((BroadcastDao) target).database).beginTransaction();
                try {
                    ((EntityInsertionAdapter) ((BroadcastDao) target).adapter).insert((BroadcastRemoteKey) argument);
                    ((SooDatabase) ((BroadcastDao) target).database).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ((SooDatabase) ((BroadcastDao) target).database).endTransaction();
                }
            // Same binding pattern as kind 1, on BroadcastDao's statementPool.
            case 4:
                query = (String) argument;
                statement = ((SharedSQLiteStatement) ((BroadcastDao) target).statementPool).acquire();
                statement.bindString(1, query);
                try {
                    ((SooDatabase) ((BroadcastDao) target).database).beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        ((SooDatabase) ((BroadcastDao) target).database).setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        ((SooDatabase) ((BroadcastDao) target).database).endTransaction();
                    }
                } finally {
                    ((SharedSQLiteStatement) ((BroadcastDao) target).statementPool).release(statement);
                }
            // Kind 6 inserts a NotificationRemoteKey the same way as kind 0.
            case 6:
                ((SooDatabase) ((NotificationDao) target).database).beginTransaction();
                try {
                    ((EntityInsertionAdapter) ((NotificationDao) target).adapter).insert((NotificationRemoteKey) argument);
                    ((SooDatabase) ((NotificationDao) target).database).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ((SooDatabase) ((NotificationDao) target).database).endTransaction();
                }
            // Kind 7 binds into NotificationDao's statementPool, like kind 1.
            case 7:
                query = (String) argument;
                statement = ((SharedSQLiteStatement) ((NotificationDao) target).statementPool).acquire();
                statement.bindString(1, query);
                try {
                    ((SooDatabase) ((NotificationDao) target).database).beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        ((SooDatabase) ((NotificationDao) target).database).setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        ((SooDatabase) ((NotificationDao) target).database).endTransaction();
                    }
                } finally {
                    ((SharedSQLiteStatement) ((NotificationDao) target).statementPool).release(statement);
                }
            // Kind 9 uses StreamImageReader: parsers is the insertion adapter and source is the
            // database.
            case 9:
                ((SooDatabase) ((StreamImageReader) target).source).beginTransaction();
                try {
                    ((EntityInsertionAdapter) ((StreamImageReader) target).parsers).insert((OrderRemoteKey) argument);
                    ((SooDatabase) ((StreamImageReader) target).source).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ((SooDatabase) ((StreamImageReader) target).source).endTransaction();
                }
            // Reached by kind 10 and by any other kind not listed above. It binds into
            // StreamImageReader's pool, the same object kind 9 inserts through.
            default:
                query = (String) argument;
                statement = ((SharedSQLiteStatement) ((StreamImageReader) target).pool).acquire();
                statement.bindString(1, query);
                try {
                    ((SooDatabase) ((StreamImageReader) target).source).beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        ((SooDatabase) ((StreamImageReader) target).source).setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        ((SooDatabase) ((StreamImageReader) target).source).endTransaction();
                    }
                } finally {
                    ((SharedSQLiteStatement) ((StreamImageReader) target).pool).release(statement);
                }
        }
    }

    @Override
    public final Object call() {
        int columnIndexOrThrow;
        int columnIndexOrThrow2;
        // Stays null when the query returns no rows, which is the read result in that case.
        Object obj = null;
        switch (kind) {
            case 0:
                execute();
                return Unit.INSTANCE;
            case 1:
                execute();
                return Unit.INSTANCE;
            case 2:
                // The RoomSQLiteQuery is released in finally, so the caller must not reuse it
                // after call returns.
                Cursor query = SqlUtils.query((SooDatabase) ((ArticleDao) target).database, (RoomSQLiteQuery) argument);
                try {
                    // Columns are found by name. getColumnIndexOrThrow throws
                    // IllegalArgumentException if the result lacks key or nextPage.
                    columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "key");
                    columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "nextPage");
                    // Only the first row is mapped, and any further rows are ignored.
                    if (query.moveToFirst()) {
                        String string = query.getString(columnIndexOrThrow);
                        // The isNull test keeps a NULL nextPage as null instead of getInt's 0. A
                        // row with key "a" and nextPage NULL gives ArticleRemoteKey("a", null);
                        // with nextPage 3 it gives ArticleRemoteKey("a", 3).
                        obj = (query.isNull(columnIndexOrThrow2) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow2)));
                        obj = new ArticleRemoteKey(string, (Integer) obj);
                    }
                    return obj;
                } finally {
                    // The cursor is closed before the query is released, on both the normal and
                    // the exception path.
                    query.close();
                    ((RoomSQLiteQuery) argument).release();
                }
            case 3:
                execute();
                return Unit.INSTANCE;
            case 4:
                execute();
                return Unit.INSTANCE;
            case 5:
                // Kind 5 maps the same two columns into a BroadcastRemoteKey.
                Cursor query2 = SqlUtils.query((SooDatabase) ((BroadcastDao) target).database, (RoomSQLiteQuery) argument);
                try {
                    columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query2, "key");
                    columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query2, "nextPage");
                    if (query2.moveToFirst()) {
                        String string2 = query2.getString(columnIndexOrThrow);
                        obj = (query2.isNull(columnIndexOrThrow2) ? null : Integer.valueOf(query2.getInt(columnIndexOrThrow2)));
                        obj = new BroadcastRemoteKey(string2, (Integer) obj);
                    }
                    return obj;
                } finally {
                    query2.close();
                    ((RoomSQLiteQuery) argument).release();
                }
            case 6:
                execute();
                return Unit.INSTANCE;
            case 7:
                execute();
                return Unit.INSTANCE;
            case 8:
                // Kind 8 maps the same two columns into a NotificationRemoteKey.
                Cursor query3 = SqlUtils.query((SooDatabase) ((NotificationDao) target).database, (RoomSQLiteQuery) argument);
                try {
                    columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query3, "key");
                    columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query3, "nextPage");
                    if (query3.moveToFirst()) {
                        String string3 = query3.getString(columnIndexOrThrow);
                        obj = (query3.isNull(columnIndexOrThrow2) ? null : Integer.valueOf(query3.getInt(columnIndexOrThrow2)));
                        obj = new NotificationRemoteKey(string3, (Integer) obj);
                    }
                    return obj;
                } finally {
                    query3.close();
                    ((RoomSQLiteQuery) argument).release();
                }
            case 9:
                execute();
                return Unit.INSTANCE;
            // Kind 10 has no case in execute and runs its default branch.
            case 10:
                execute();
                return Unit.INSTANCE;
            // Any kind not listed, including negatives and values above 10, reads an
            // OrderRemoteKey through StreamImageReader's source.
            default:
                Cursor query4 = SqlUtils.query((SooDatabase) ((StreamImageReader) target).source, (RoomSQLiteQuery) argument);
                try {
                    columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query4, "key");
                    columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query4, "nextPage");
                    if (query4.moveToFirst()) {
                        String string4 = query4.getString(columnIndexOrThrow);
                        obj = (query4.isNull(columnIndexOrThrow2) ? null : Integer.valueOf(query4.getInt(columnIndexOrThrow2)));
                        obj = new OrderRemoteKey(string4, (Integer) obj);
                    }
                    return obj;
                } finally {
                    query4.close();
                    ((RoomSQLiteQuery) argument).release();
                }
        }
    }
}
