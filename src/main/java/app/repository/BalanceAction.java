/*
 * Suspend block that returns whatever AccountRepository's database gives from userAddresses(),
 * finishing in one pass without suspending. invoke builds a fresh copy through create, runs it and
 * hands the block's result back to the caller.
 */
package app.repository;

import repository.AccountRepository;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class BalanceAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AccountRepository this$0;

    /**
     * The 2 passed to super is the arity of the block: a coroutine scope and a continuation.
     */
    public BalanceAction(AccountRepository accountRepository, Continuation continuation) {
        super(2, continuation);
        this.this$0 = accountRepository;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BalanceAction(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BalanceAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the incoming result is a failure, so a failed resume never reaches the
        // query.
        kotlin.ResultKt.throwOnFailure(obj);
        return this.this$0.database.userAddresses();
    }
}
