/*
 * Coroutine body that carries no data of its own and always posts Event(Boolean.TRUE) to the
 * router's flagFourEvent LiveData. create makes a new instance holding only the router, and invoke
 * runs it with Unit. invokeSuspend writes once without suspending.
 */
package app.actions;

import app.event.Event;

public final class SetFlagFourJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AddressRouter viewModel;

    public SetFlagFourJob(AddressRouter addressRouter, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = addressRouter;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new SetFlagFourJob(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Wrongly typed arguments throw ClassCastException at these casts.
        return ((SetFlagFourJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed result, so the flag is not raised after an error.
        kotlin.ResultKt.throwOnFailure(result);
        // The value is always TRUE, since nothing here ever posts FALSE. setValue requires the
        // main thread.
        this.viewModel.flagFourEvent.setValue(new Event(Boolean.TRUE));
        return kotlin.Unit.INSTANCE;
    }
}
