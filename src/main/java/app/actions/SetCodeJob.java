/*
 * Coroutine body that posts a captured code string, wrapped in Event, to the router's codeEvent
 * LiveData. create clones the job onto a new continuation, and invoke runs that clone with Unit.
 * invokeSuspend then does the write in one pass, with no suspension point.
 */
package app.actions;

import app.event.Event;

public final class SetCodeJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AddressRouter viewModel;
    public final String code;

    public SetCodeJob(AddressRouter addressRouter, String code, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = addressRouter;
        this.code = code;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new SetCodeJob(this.viewModel, this.code, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // A non-null argument of the wrong type causes a ClassCastException here.
        return ((SetCodeJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed result before anything is published.
        kotlin.ResultKt.throwOnFailure(result);
        // The code is wrapped without a null check. setValue requires the main thread.
        this.viewModel.codeEvent.setValue(new Event(this.code));
        return kotlin.Unit.INSTANCE;
    }
}
