package app.actions;

import app.event.Event;

/**
 * Coroutine body that posts the captured text, wrapped in Event, to the view model's text event.
 */
public final class SetTextJob extends U3.h_2 implements a4.p_2 {
    public final AddressRouter viewModel;
    public final String text;

    public SetTextJob(AddressRouter addressRouter, String text, S3.f_2 continuation) {
        super(2, continuation);
        this.viewModel = addressRouter;
        this.text = text;
    }

    @Override
    public final S3.f_2 create(Object value, S3.f_2 continuation) {
        return new SetTextJob(this.viewModel, this.text, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SetTextJob) create((k4.A_2) scope, (S3.f_2) completion)).invokeSuspend(O3.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        T3.a coroutineSingletons = T3.a.COROUTINE_SUSPENDED;
        X1.f_2.B0(result);
        // The text is passed through as given, so a null or empty string reaches observers
        // unchanged.
        this.viewModel.textEvent.i(new Event(this.text));
        return O3.n_2.a;
    }
}
