package app.actions;

import app.models.PromoBanner;

/**
 * Coroutine body that stores the selected banner directly in the view model's selection holder.
 */
public final class SetSelectionJob extends U3.h_2 implements a4.p_2 {
    public final AddressRouter viewModel;
    public final PromoBanner selection;

    public SetSelectionJob(AddressRouter addressRouter, PromoBanner promoBanner, S3.f_2 continuation) {
        super(2, continuation);
        this.viewModel = addressRouter;
        this.selection = promoBanner;
    }

    @Override
    public final S3.f_2 create(Object value, S3.f_2 continuation) {
        return new SetSelectionJob(this.viewModel, this.selection, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SetSelectionJob) create((k4.A_2) scope, (S3.f_2) completion)).invokeSuspend(O3.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        T3.a coroutineSingletons = T3.a.COROUTINE_SUSPENDED;
        X1.f_2.B0(result);
        // This value goes in without an Event wrapper, unlike the other jobs, so the holder keeps
        // it as current state for later observers.
        this.viewModel.selection.i(this.selection);
        return O3.n_2.a;
    }
}
