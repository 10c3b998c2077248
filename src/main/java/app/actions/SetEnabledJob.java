/*
 * Coroutine body that posts a captured boolean, boxed and wrapped in Event, to the router's
 * enabledEvent LiveData. create copies the router and flag onto a new continuation, and invoke
 * runs that copy with Unit. The single write happens without suspending.
 */
package app.actions;

import app.event.Event;

public final class SetEnabledJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AddressRouter viewModel;
    public final boolean enabled;

    public SetEnabledJob(AddressRouter addressRouter, boolean enabled, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = addressRouter;
        this.enabled = enabled;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new SetEnabledJob(this.viewModel, this.enabled, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The scope and completion are cast first, so arguments of the wrong type fail with
        // ClassCastException.
        return ((SetEnabledJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the result carries a failure, so the flag is not posted after an error.
        kotlin.ResultKt.throwOnFailure(result);
        // With enabled false, observers receive Boolean.FALSE inside the Event. setValue must be
        // called on the main thread.
        this.viewModel.enabledEvent.setValue(new Event(Boolean.valueOf(this.enabled)));
        return kotlin.Unit.INSTANCE;
    }
}
