package app.actions;

import app.event.Event;

/**
 * Coroutine body that posts the captured enabled flag, boxed and wrapped in Event, to the view
 * model's enabled event.
 */
public final class SetEnabledJob extends U3.h_2 implements a4.p_2 {
    public final AddressRouter viewModel;
    public final boolean enabled;

    public SetEnabledJob(AddressRouter addressRouter, boolean enabled, S3.f_2 continuation) {
        super(2, continuation);
        this.viewModel = addressRouter;
        this.enabled = enabled;
    }

    @Override
    public final S3.f_2 create(Object value, S3.f_2 continuation) {
        return new SetEnabledJob(this.viewModel, this.enabled, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SetEnabledJob) create((k4.A_2) scope, (S3.f_2) completion)).invokeSuspend(O3.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        T3.a coroutineSingletons = T3.a.COROUTINE_SUSPENDED;
        X1.f_2.B0(result);
        // Unlike the flag jobs that always send TRUE, this one forwards whichever value it was
        // built with.
        this.viewModel.enabledEvent.i(new Event(Boolean.valueOf(this.enabled)));
        return O3.n_2.a;
    }
}
