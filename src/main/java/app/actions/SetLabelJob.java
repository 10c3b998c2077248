package app.actions;

/**
 * Coroutine body that sets the view model's label holder directly to the captured string.
 */
public final class SetLabelJob extends U3.h_2 implements a4.p_2 {
    public final AddressRouter viewModel;
    public final String label;

    public SetLabelJob(AddressRouter addressRouter, String label, S3.f_2 continuation) {
        super(2, continuation);
        this.viewModel = addressRouter;
        this.label = label;
    }

    @Override
    public final S3.f_2 create(Object value, S3.f_2 continuation) {
        return new SetLabelJob(this.viewModel, this.label, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SetLabelJob) create((k4.A_2) scope, (S3.f_2) completion)).invokeSuspend(O3.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        T3.a coroutineSingletons = T3.a.COROUTINE_SUSPENDED;
        X1.f_2.B0(result);
        // No Event wrapper is used here, so the label stays as current state rather than acting as
        // a one-off event.
        this.viewModel.label.i(this.label);
        return O3.n_2.a;
    }
}
