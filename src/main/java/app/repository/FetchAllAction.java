/*
 * Suspend block built around an AccountRepository that issues the user-status post through its
 * apiService. create gives each run a fresh instance tied to the supplied continuation, and invoke
 * then runs that instance at once with Unit as the resumed value.
 */
package app.repository;

import repository.AccountRepository;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Suspend block that returns the result of apiService.postUserStatus() as its value. Unlike the write
 * actions, invoke passes this value through.
 */
public final class FetchAllAction extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The only captured value. Every copy made by create shares the same repository.
     */
    public final AccountRepository this$0;

    public FetchAllAction(AccountRepository accountRepository, Continuation continuation) {
        super(2, continuation);
        this.this$0 = accountRepository;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FetchAllAction(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchAllAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the block was resumed with a failure, so in that case the post is never
        // sent.
        kotlin.ResultKt.throwOnFailure(obj);
        return this.this$0.apiService.postUserStatus();
    }
}
