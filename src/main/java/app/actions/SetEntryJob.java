/*
 * Coroutine body that posts a captured DeliveryAction, wrapped in Event, to the router's
 * entryEvent LiveData. create rebuilds the job with the same router and entry on a new
 * continuation, and invoke runs it with Unit. invokeSuspend writes once and returns Unit without
 * suspending.
 */
package app.actions;

import app.checkout3.DeliveryAction;
import app.event.Event;

public final class SetEntryJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AddressRouter viewModel;
    public final DeliveryAction entry;

    public SetEntryJob(AddressRouter addressRouter, DeliveryAction deliveryAction, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = addressRouter;
        this.entry = deliveryAction;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // The value argument is discarded; only the captured entry is reused.
        return new SetEntryJob(this.viewModel, this.entry, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SetEntryJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed result so no entry is published after an error.
        kotlin.ResultKt.throwOnFailure(result);
        // The entry is passed as held, with no null check. setValue must run on the main thread.
        this.viewModel.entryEvent.setValue(new Event(this.entry));
        return kotlin.Unit.INSTANCE;
    }
}
