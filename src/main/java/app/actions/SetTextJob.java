/*
 * Coroutine body that posts a captured text string, wrapped in Event, to the router's textEvent
 * LiveData. create copies the router and text onto a new continuation, and invoke runs the copy
 * with Unit. invokeSuspend writes once without suspending.
 */
package app.actions;

import app.event.Event;

public final class SetTextJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AddressRouter viewModel;
    public final String text;

    public SetTextJob(AddressRouter addressRouter, String text, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = addressRouter;
        this.text = text;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new SetTextJob(this.viewModel, this.text, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Wrongly typed arguments throw ClassCastException at these casts.
        return ((SetTextJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed result before the text is posted.
        kotlin.ResultKt.throwOnFailure(result);
        // The text is wrapped with no null check. setValue must be called on the main thread.
        this.viewModel.textEvent.setValue(new Event(this.text));
        return kotlin.Unit.INSTANCE;
    }
}
