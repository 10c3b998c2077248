/*
 * Coroutine body that posts a captured name string, wrapped in Event, to the router's nameEvent
 * LiveData. create rebuilds the job with the same router and name on a new continuation, and
 * invoke runs it with Unit. invokeSuspend writes once without suspending.
 */
package app.actions;

import app.event.Event;

public final class SetNameJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AddressRouter viewModel;
    public final String name;

    public SetNameJob(AddressRouter addressRouter, String name, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = addressRouter;
        this.name = name;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new SetNameJob(this.viewModel, this.name, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // A non-null argument of the wrong type raises ClassCastException here.
        return ((SetNameJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed result before the name is posted.
        kotlin.ResultKt.throwOnFailure(result);
        // The name is wrapped with no null check. setValue must be called on the main thread.
        this.viewModel.nameEvent.setValue(new Event(this.name));
        return kotlin.Unit.INSTANCE;
    }
}
