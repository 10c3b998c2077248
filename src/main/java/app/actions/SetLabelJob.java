/*
 * Coroutine body that stores a captured string directly into the router's label LiveData, with no
 * Event wrapper. create copies the router and label onto a new continuation, and invoke runs it
 * with Unit. invokeSuspend writes once without suspending.
 */
package app.actions;

public final class SetLabelJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AddressRouter viewModel;
    public final String label;

    public SetLabelJob(AddressRouter addressRouter, String label, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = addressRouter;
        this.label = label;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new SetLabelJob(this.viewModel, this.label, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Wrongly typed arguments fail here with ClassCastException.
        return ((SetLabelJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed result so the label is left unchanged after an error.
        kotlin.ResultKt.throwOnFailure(result);
        // Observers receive the plain string, and a null label is stored as null. setValue
        // requires the main thread.
        this.viewModel.label.setValue(this.label);
        return kotlin.Unit.INSTANCE;
    }
}
