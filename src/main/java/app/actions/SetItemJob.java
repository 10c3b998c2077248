/*
 * Coroutine body that posts a captured PromoBanner, wrapped in Event, to the router's itemEvent
 * LiveData. create copies the router and banner onto a new continuation, and invoke runs that copy
 * with Unit. invokeSuspend writes once and completes without suspending.
 */
package app.actions;

import app.models.PromoBanner;
import app.event.Event;

public final class SetItemJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AddressRouter viewModel;
    public final PromoBanner item;

    public SetItemJob(AddressRouter addressRouter, PromoBanner promoBanner, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = addressRouter;
        this.item = promoBanner;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // The value argument is ignored; the same banner reference is handed to the new instance.
        return new SetItemJob(this.viewModel, this.item, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SetItemJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed result before the banner is published.
        kotlin.ResultKt.throwOnFailure(result);
        // Unlike selection, which receives a raw banner, this field gets the banner wrapped in
        // Event. setValue must run on the main thread.
        this.viewModel.itemEvent.setValue(new Event(this.item));
        return kotlin.Unit.INSTANCE;
    }
}
