package app.actions;

import app.event.Event;

/**
 * Coroutine body that posts the captured code, wrapped in Event, to the view model's code event.
 */
public final class SetCodeJob extends U3.h_2 implements a4.p_2 {
    public final AddressRouter viewModel;
    public final String code;

    public SetCodeJob(AddressRouter addressRouter, String code, S3.f_2 continuation) {
        super(2, continuation);
        this.viewModel = addressRouter;
        this.code = code;
    }

    @Override
    public final S3.f_2 create(Object value, S3.f_2 continuation) {
        return new SetCodeJob(this.viewModel, this.code, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SetCodeJob) create((k4.A_2) scope, (S3.f_2) completion)).invokeSuspend(O3.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        T3.a coroutineSingletons = T3.a.COROUTINE_SUSPENDED;
        X1.f_2.B0(result);
        // The code string is forwarded without validation, so null or empty values reach
        // observers.
        this.viewModel.codeEvent.i(new Event(this.code));
        return O3.n_2.a;
    }
}
