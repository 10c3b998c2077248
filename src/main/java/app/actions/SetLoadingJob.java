/*
 * Coroutine body with no captured data that always posts Event(Boolean.TRUE) to the router's
 * loadingEvent LiveData. create makes a new instance holding only the router, and invoke runs it
 * with Unit. invokeSuspend performs the single write without suspending.
 */
package app.actions;

import app.event.Event;

public final class SetLoadingJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AddressRouter viewModel;

    public SetLoadingJob(AddressRouter addressRouter, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = addressRouter;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new SetLoadingJob(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Wrongly typed arguments throw ClassCastException at these casts.
        return ((SetLoadingJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed result, so loading is not signalled after an error.
        kotlin.ResultKt.throwOnFailure(result);
        // Only TRUE is posted from here. setValue requires the main thread.
        this.viewModel.loadingEvent.setValue(new Event(Boolean.TRUE));
        return kotlin.Unit.INSTANCE;
    }
}
