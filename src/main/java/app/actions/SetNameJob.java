package app.actions;

import app.event.Event;

/**
 * Coroutine body that posts the captured name, wrapped in Event, to the view model's name event.
 */
public final class SetNameJob extends U3.h_2 implements a4.p_2 {
    public final AddressRouter viewModel;
    public final String name;

    public SetNameJob(AddressRouter addressRouter, String name, S3.f_2 continuation) {
        super(2, continuation);
        this.viewModel = addressRouter;
        this.name = name;
    }

    @Override
    public final S3.f_2 create(Object value, S3.f_2 continuation) {
        return new SetNameJob(this.viewModel, this.name, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SetNameJob) create((k4.A_2) scope, (S3.f_2) completion)).invokeSuspend(O3.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        T3.a coroutineSingletons = T3.a.COROUTINE_SUSPENDED;
        X1.f_2.B0(result);
        // The name goes through without checks, so a null or empty value reaches observers as is.
        this.viewModel.nameEvent.i(new Event(this.name));
        return O3.n_2.a;
    }
}
