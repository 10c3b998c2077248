/*
 * Coroutine body that picks one ServiceConfig for key. It returns the current menu from
 * LocationMenuDao when there is one. Otherwise it returns the entry with the smallest sort order
 * from addressDao.getMenus, or null when that list is empty.
 */
package app.repository;

import repository.AccountRepository;
import app.data.dao.LocationMenuDao;
import app.models.ServiceConfig;
import java.util.Iterator;

public final class EntryLookup extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final String key;
    public final AccountRepository database;

    public EntryLookup(AccountRepository accountRepository, String str, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.database = accountRepository;
        this.key = str;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Builds a fresh instance with the same repository and key for each new continuation.
        return new EntryLookup(database, this.key, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EntryLookup) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        AccountRepository accountRepository = this.database;
        // The menu DAO comes from the repository's database field, while the fallback list comes
        // from its addressDao.
        LocationMenuDao locationMenuDao = accountRepository.database.locationMenuDao();
        String str = this.key;
        ServiceConfig serviceConfig = LocationMenuDao.findCurrentMenu(locationMenuDao, str);
        if (serviceConfig == null) {
            // Fall back to the entry with the lowest sort order
            Iterator it = accountRepository.addressDao.getMenus(str).iterator();
            // An empty list yields null, and a single entry is returned without its sort order
            // being read.
            if (!it.hasNext()) {
                serviceConfig = null;
            } else {
                Object next = it.next();
                if (!it.hasNext()) {
                    serviceConfig = (ServiceConfig) next;
                } else {
                    Integer sortOrder = ((ServiceConfig) next).getSortOrder();
                    // A missing sort order counts as 0.
                    int intValue = sortOrder != null ? sortOrder.intValue() : 0;
                    do {
                        Object next2 = it.next();
                        Integer sortOrder2 = ((ServiceConfig) next2).getSortOrder();
                        int intValue2 = sortOrder2 != null ? sortOrder2.intValue() : 0;
                        // Strict greater-than keeps the earliest entry on ties. For sort orders 3,
                        // null and 1 the compared values are 3, 0 and 1, so the second entry,
                        // which has no sort order, is chosen.
                        if (intValue > intValue2) {
                            next = next2;
                            intValue = intValue2;
                        }
                    } while (it.hasNext());
                    serviceConfig = (ServiceConfig) next;
                }
            }
        }
        return serviceConfig;
    }
}
