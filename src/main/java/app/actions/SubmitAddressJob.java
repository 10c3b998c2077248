/*
 * Coroutine body that posts an address paired with a text string, wrapped in Event, to the
 * router's submitAddressEvent LiveData. The constructor captures the router, address and text.
 * create copies them onto a new continuation, and invoke runs that copy with Unit. invokeSuspend
 * makes one write without suspending.
 */
package app.actions;

import com.braronia.app.core.models.Address;
import app.event.Event;

public final class SubmitAddressJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AddressRouter viewModel;
    public final Address address;
    public final String text;

    public SubmitAddressJob(AddressRouter addressRouter, Address address, String text, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = addressRouter;
        this.address = address;
        this.text = text;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // The value argument is ignored; the same address and text references go to the new
        // instance.
        Address address = this.address;
        String text = this.text;
        return new SubmitAddressJob(this.viewModel, address, text, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // A non-null argument of the wrong type throws ClassCastException here.
        return ((SubmitAddressJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed result, so nothing is submitted after an error.
        kotlin.ResultKt.throwOnFailure(result);
        // The pair keeps the order (address, text), for example (addr, "note"). Neither part is
        // null-checked. setValue must run on the main thread.
        this.viewModel.submitAddressEvent.setValue(new Event(new kotlin.Pair(this.address, this.text)));
        return kotlin.Unit.INSTANCE;
    }
}
