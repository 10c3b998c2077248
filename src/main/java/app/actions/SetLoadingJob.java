package app.actions;

import app.event.Event;

/**
 * Coroutine body that signals loading by posting TRUE, wrapped in Event, to the view model's
 * loading event.
 */
public final class SetLoadingJob extends U3.h_2 implements a4.p_2 {
    public final AddressRouter viewModel;

    public SetLoadingJob(AddressRouter addressRouter, S3.f_2 continuation) {
        super(2, continuation);
        this.viewModel = addressRouter;
    }

    @Override
    public final S3.f_2 create(Object value, S3.f_2 continuation) {
        return new SetLoadingJob(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SetLoadingJob) create((k4.A_2) scope, (S3.f_2) completion)).invokeSuspend(O3.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        T3.a coroutineSingletons = T3.a.COROUTINE_SUSPENDED;
        X1.f_2.B0(result);
        // Only TRUE is ever sent from here; clearing the loading state has to come from somewhere
        // else.
        this.viewModel.loadingEvent.i(new Event(Boolean.TRUE));
        return O3.n_2.a;
    }
}
