/*
 * Coroutine body that prunes the cards table. With a non-empty id list it deletes every card whose
 * id is not in the list, and key is ignored. With an empty list it deletes the single card named
 * by key. It returns Unit when a delete ran, and null when the list is empty and key is null.
 */
package app.repository;

import repository.AccountRepository;
import app.data.dao.UserCardDao;
import java.util.ArrayList;
import java.util.List;

public final class DeleteCardsExcept extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final String key;
    public final AccountRepository database;
    public final ArrayList list;

    public DeleteCardsExcept(AccountRepository accountRepository, String str, ArrayList arrayList, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.list = arrayList;
        this.database = accountRepository;
        this.key = str;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // create copies the repository, key and list into a fresh instance bound to the new
        // continuation, and invoke runs that instance with Unit.
        return new DeleteCardsExcept(this.database, this.key, this.list, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteCardsExcept) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        List list = this.list;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        if (!list.isEmpty()) {
            UserCardDao userCardDao = this.database.userDao;
            androidx.room.RoomDatabase appDatabase = userCardDao.database;
            appDatabase.assertNotSuspendingTransaction();
            StringBuilder sql = new StringBuilder();
            sql.append("DELETE FROM cards WHERE id NOT IN (");
            // For a list of three ids the SQL becomes DELETE FROM cards WHERE id NOT IN (?,?,?),
            // and the ids are bound at one-based positions 1 to 3 in list order.
            androidx.room.util.StringUtil.appendPlaceholders(sql, list.size());
            sql.append(")");
            androidx.sqlite.db.SupportSQLiteStatement statement = appDatabase.compileStatement(sql.toString());
            int i = 1;
            for (String str : (List<String>) list) {
                statement.bindString(i, str);
                i++;
            }
            // The delete runs inside a transaction that is marked successful only if
            // executeUpdateDelete returns without throwing. endTransaction runs either way.
            appDatabase.beginTransaction();
            try {
                statement.executeUpdateDelete();
                appDatabase.setTransactionSuccessful();
            } finally {
                appDatabase.endTransaction();
            }
        } else {
            String str2 = this.key;
            if (str2 != null) {
                this.database.userDao.deleteCard(str2);
            } else {
                unit = null;
            }
        }
        return unit;
    }
}
