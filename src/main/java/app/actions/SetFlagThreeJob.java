package app.actions;

import app.event.Event;

/**
 * Coroutine body that posts TRUE, wrapped in Event, to the view model's third flag event.
 */
public final class SetFlagThreeJob extends U3.h_2 implements a4.p_2 {
    public final AddressRouter viewModel;

    public SetFlagThreeJob(AddressRouter addressRouter, S3.f_2 continuation) {
        super(2, continuation);
        this.viewModel = addressRouter;
    }

    @Override
    public final S3.f_2 create(Object value, S3.f_2 continuation) {
        return new SetFlagThreeJob(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SetFlagThreeJob) create((k4.A_2) scope, (S3.f_2) completion)).invokeSuspend(O3.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        T3.a coroutineSingletons = T3.a.COROUTINE_SUSPENDED;
        X1.f_2.B0(result);
        // This job only ever sends TRUE; it takes no arguments and cannot reset the flag.
        this.viewModel.flagThreeEvent.i(new Event(Boolean.TRUE));
        return O3.n_2.a;
    }
}
