/*
 * Suspend block that finds the current menu for a key through the static
 * LocationMenuDao.findCurrentMenu, using AppRepository's storeDao. It runs without suspending, and
 * invoke builds a fresh copy through create and returns the lookup's result.
 */
package app.repository;

import app.data.dao.LocationMenuDao;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ResolveByIdAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppRepository this$0;
    /**
     * Key captured when the block is built. create copies it into each new instance.
     */
    public final String $key;

    public ResolveByIdAction(AppRepository appRepository, String str, Continuation continuation) {
        super(2, continuation);
        this.this$0 = appRepository;
        this.$key = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResolveByIdAction(this.this$0, this.$key, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResolveByIdAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // The static helper takes the DAO as an explicit argument, so the repository's storeDao is
        // passed along with the key.
        return LocationMenuDao.findCurrentMenu(this.this$0.storeDao, this.$key);
    }
}
