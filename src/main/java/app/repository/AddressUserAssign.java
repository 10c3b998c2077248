/*
 * Replaces one user's stored addresses. It deletes the addresses linked to userId through the DAO,
 * writes userId into every Address in the given list, then inserts the list in one transaction
 * through the address insertion adapter. The delete call runs before that transaction and outside
 * it. create and invoke copy the fields into a new instance and run invokeSuspend directly; it
 * returns Unit without suspending.
 */
package app.repository;

import repository.AccountRepository;
import androidx.room.RoomDatabase;

import com.braronia.app.core.models.Address;

import java.util.ArrayList;

import app.data.dao.UserCardDao;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// Coroutine for assigning addresses to user
public final class AddressUserAssign extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AccountRepository repository;
    public final String userId;
    public final ArrayList addresses;

    public AddressUserAssign(AccountRepository repository, String userId, ArrayList addresses, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.userId = userId;
        this.addresses = addresses;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new AddressUserAssign(repository, userId, addresses, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((AddressUserAssign) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutine = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        AccountRepository repo = this.repository;
        // The delete comes first so that, after the insert below, only the new list is stored for
        // this user.
        repo.userDao.deleteAddress(userId);

        ArrayList<Address> addressList = addresses;
        // Changes the caller's Address objects in place, so every one of them carries userId
        // afterwards.
        for (Address address : addressList) {
            address.setUserId(userId);
        }

        UserCardDao dao = repo.userDao;
        RoomDatabase database = dao.database;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // With an empty list nothing is inserted, and only the delete takes effect.
            dao.insertAddressAdapter.insert(addressList);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return Unit.INSTANCE;
    }
}
