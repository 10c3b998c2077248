package app.actions;

import app.checkout3.DeliveryAction;
import app.event.Event;

/**
 * Coroutine body that posts the captured DeliveryAction, wrapped in Event, to the view model's
 * entry event.
 */
public final class SetEntryJob extends U3.h_2 implements a4.p_2 {
    public final AddressRouter viewModel;
    public final DeliveryAction entry;

    public SetEntryJob(AddressRouter addressRouter, DeliveryAction deliveryAction, S3.f_2 continuation) {
        super(2, continuation);
        this.viewModel = addressRouter;
        this.entry = deliveryAction;
    }

    @Override
    public final S3.f_2 create(Object value, S3.f_2 continuation) {
        return new SetEntryJob(this.viewModel, this.entry, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SetEntryJob) create((k4.A_2) scope, (S3.f_2) completion)).invokeSuspend(O3.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        T3.a coroutineSingletons = T3.a.COROUTINE_SUSPENDED;
        X1.f_2.B0(result);
        // The same DeliveryAction instance is posted, so observers see the object the job was
        // constructed with.
        this.viewModel.entryEvent.i(new Event(this.entry));
        return O3.n_2.a;
    }
}
