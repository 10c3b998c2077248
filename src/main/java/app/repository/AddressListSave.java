/*
 * Replaces the stored location list with the given addresses in two steps. First it runs the DAO's
 * shared clear-all statement in one transaction, then it inserts every list element in a second
 * transaction. The steps commit separately, so a failed insert does not bring back the rows the
 * clear removed. create and invoke copy the fields into a new instance and run invokeSuspend
 * directly; nothing suspends.
 */
package app.repository;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;

import app.data.dao.LocationMenuDao;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// Clears the stored list and inserts the given one
public final class AddressListSave extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppRepository service;
    /**
     * List written by the insert step; an empty list leaves the table empty after the clear.
     */
    public final ArrayList addresses;

    public AddressListSave(AppRepository repository, ArrayList menus, Continuation continuation) {
        super(2, continuation);
        this.service = repository;
        this.addresses = menus;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new AddressListSave(service, addresses, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((AddressListSave) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutine = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        AppRepository repo = this.service;

        LocationMenuDao dao = repo.storeDao;
        Object database = dao.database;
        ((RoomDatabase) database).assertNotSuspendingTransaction();
        SharedSQLiteStatement deleteAll = (SharedSQLiteStatement) dao.clearLocationsQuery;
        // acquire hands out the DAO's shared compiled statement, which must go back through
        // release; the outer finally releases it even if the transaction throws.
        SupportSQLiteStatement statement = deleteAll.acquire();
        try {
            ((RoomDatabase) database).beginTransaction();
            try {
                // Runs the clear statement, whose SQL is defined in the DAO; the row count it
                // returns is ignored.
                statement.executeUpdateDelete();
                ((RoomDatabase) database).setTransactionSuccessful();
            } finally {
                ((RoomDatabase) database).endTransaction();
            }
        } finally {
            deleteAll.release(statement);
        }

        // Reads storeDao again for the insert; it is the same repository field used for the clear.
        LocationMenuDao dao1 = repo.storeDao;
        RoomDatabase database1 = (RoomDatabase) dao1.database;
        database1.assertNotSuspendingTransaction();
        database1.beginTransaction();
        try {
            ((EntityInsertionAdapter) dao1.insertLocationAdapter).insert(addresses);
            database1.setTransactionSuccessful();
        } finally {
            database1.endTransaction();
        }
        return Unit.INSTANCE;
    }
}
