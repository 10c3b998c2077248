/*
 * Marks one menu entry as current by running two shared DAO statements, each in its own
 * transaction. The first binds 0 and 1 and, per the class comment, clears the existing current
 * flag. The second binds 1 and the config's uuid to set the flag on that entry, so reversing the
 * order would undo the new mark. Each statement is acquired, bound, executed and released in a
 * finally block. create and invoke copy the fields into a new instance and run invokeSuspend
 * directly.
 */
package app.repository;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.dao.LocationMenuDao;
import app.models.ServiceConfig;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// Clears the current flag, then marks the configured entry as current
public final class ClearLocationTables extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppRepository service;
    public final ServiceConfig input;

    public ClearLocationTables(AppRepository repository, ServiceConfig config, Continuation continuation) {
        super(2, continuation);
        this.service = repository;
        this.input = config;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ClearLocationTables(service, input, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ClearLocationTables) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutine = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        AppRepository repo = this.service;

        LocationMenuDao dao = repo.storeDao;
        Object database = dao.database;
        ((RoomDatabase) database).assertNotSuspendingTransaction();
        SharedSQLiteStatement clearCurrent = (SharedSQLiteStatement) dao.menuCurrentByLocationQuery;
        SupportSQLiteStatement statement = clearCurrent.acquire();
        // Parameter 1 gets 0 and parameter 2 gets 1; the DAO's SQL decides what each placeholder
        // means.
        statement.bindLong(1, 0);
        // The value 1 is shared by both statements: it is parameter 2 of the first and parameter 1
        // of the second.
        long current = 1;
        statement.bindLong(2, current);
        try {
            ((RoomDatabase) database).beginTransaction();
            try {
                statement.executeUpdateDelete();
                ((RoomDatabase) database).setTransactionSuccessful();
            } finally {
                ((RoomDatabase) database).endTransaction();
            }
        } finally {
            // Returns the shared statement to the DAO for reuse by the next acquire; this runs
            // even if the transaction throws.
            clearCurrent.release(statement);
        }

        // The uuid selects the row that the second statement updates, and it is bound as parameter
        // 2 below.
        String uuid = input.getUuid();
        LocationMenuDao dao1 = repo.storeDao;
        Object database1 = dao1.database;
        ((RoomDatabase) database1).assertNotSuspendingTransaction();
        SharedSQLiteStatement setCurrent = (SharedSQLiteStatement) dao1.menuCurrentQuery;
        SupportSQLiteStatement statement1 = setCurrent.acquire();
        statement1.bindLong(1, current);
        // bindString rejects null, so a config without a uuid fails here after the first statement
        // has already committed.
        statement1.bindString(2, uuid);
        try {
            ((RoomDatabase) database1).beginTransaction();
            try {
                statement1.executeUpdateDelete();
                ((RoomDatabase) database1).setTransactionSuccessful();
            } finally {
                ((RoomDatabase) database1).endTransaction();
            }
        } finally {
            setCurrent.release(statement1);
        }
        return Unit.INSTANCE;
    }
}
