package app.repository;

import repository.AccountRepository;
import app.data.dao.UserCardDao;
import com.braronia.app.core.models.User;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Suspend block that removes $user from the device with the user adapter in one transaction (the
 * saved-accounts row's delete), and completes without suspending.
 */
public final class SaveUserAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AccountRepository this$0;
    public final User $user;

    public SaveUserAction(AccountRepository accountRepository, User user, Continuation continuation) {
        super(2, continuation);
        this.this$0 = accountRepository;
        this.$user = user;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SaveUserAction(this.this$0, this.$user, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaveUserAction saveUserAction = (SaveUserAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        saveUserAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        UserCardDao userDao = this.this$0.userDao;
        User user = this.$user;
        androidx.room.RoomDatabase database = userDao.database;
        // runs the adapter call inside a database transaction
        database.assertNotSuspendingTransaction();
        // The transaction opens before the try, so a failure to open it skips endTransaction.
        database.beginTransaction();
        try {
            userDao.deleteUserAdapter.handle(user);
            // Marks success after the write. Without this call, endTransaction would end the transaction
            // without committing it.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return Unit.INSTANCE;
    }
}
