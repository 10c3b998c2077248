package app.actions;

import app.models.PromoBanner;
import app.event.Event;

/**
 * Coroutine body that posts the given banner item, wrapped in Event, to the view model's item
 * event.
 */
public final class SetItemJob extends U3.h_2 implements a4.p_2 {
    public final AddressRouter viewModel;
    public final PromoBanner item;

    public SetItemJob(AddressRouter addressRouter, PromoBanner promoBanner, S3.f_2 continuation) {
        super(2, continuation);
        this.viewModel = addressRouter;
        this.item = promoBanner;
    }

    @Override
    public final S3.f_2 create(Object value, S3.f_2 continuation) {
        return new SetItemJob(this.viewModel, this.item, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SetItemJob) create((k4.A_2) scope, (S3.f_2) completion)).invokeSuspend(O3.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        T3.a coroutineSingletons = T3.a.COROUTINE_SUSPENDED;
        X1.f_2.B0(result);
        // Wrapping in Event is what separates this from SetSelectionJob, which posts its banner
        // unwrapped.
        this.viewModel.itemEvent.i(new Event(this.item));
        return O3.n_2.a;
    }
}
