/*
 * Coroutine body that stores a captured PromoBanner directly into the router's selection LiveData,
 * with no Event wrapper. create copies the router and banner onto a new continuation, and invoke
 * runs it with Unit. invokeSuspend performs the single write without suspending.
 */
package app.actions;

import app.models.PromoBanner;

public final class SetSelectionJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AddressRouter viewModel;
    public final PromoBanner selection;

    public SetSelectionJob(AddressRouter addressRouter, PromoBanner promoBanner, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = addressRouter;
        this.selection = promoBanner;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // The value argument is ignored, and the same banner reference is reused.
        return new SetSelectionJob(this.viewModel, this.selection, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SetSelectionJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed result so the selection stays as it was after an error.
        kotlin.ResultKt.throwOnFailure(result);
        // Observers get the raw banner, unlike itemEvent, which wraps it in Event. A null
        // selection is stored as null. setValue requires the main thread.
        this.viewModel.selection.setValue(this.selection);
        return kotlin.Unit.INSTANCE;
    }
}
