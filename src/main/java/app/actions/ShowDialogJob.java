package app.actions;

import app.event.Event;

/**
 * Coroutine body that bundles the dialog texts, the three button callbacks and the cancelable flag
 * into a HomeFragment, then posts it wrapped in Event to the dialog event.
 */
public final class ShowDialogJob extends U3.h_2 implements a4.p_2 {
    public final AddressRouter viewModel;
    public final String title;
    public final String message;
    public final String positiveLabel;
    public final String negativeLabel;
    public final String neutralLabel;
    public final boolean cancelable;
    public final a4.a onPositive;
    public final a4.a onNegative;
    public final a4.a onNeutral;

    public ShowDialogJob(AddressRouter addressRouter, String title, String message, String positiveLabel, String negativeLabel, String neutralLabel, boolean cancelable, a4.a onPositive, a4.a onNegative, a4.a onNeutral, S3.f_2 continuation) {
        super(2, continuation);
        this.viewModel = addressRouter;
        this.title = title;
        this.message = message;
        this.positiveLabel = positiveLabel;
        this.negativeLabel = negativeLabel;
        this.neutralLabel = neutralLabel;
        this.cancelable = cancelable;
        this.onPositive = onPositive;
        this.onNegative = onNegative;
        this.onNeutral = onNeutral;
    }

    @Override
    public final S3.f_2 create(Object value, S3.f_2 continuation) {
        a4.a onNegative = this.onNegative;
        a4.a onNeutral = this.onNeutral;
        // create passes every captured field into the new job unchanged, so a re-run builds an
        // identical dialog.
        return new ShowDialogJob(this.viewModel, this.title, this.message, this.positiveLabel, this.negativeLabel, this.neutralLabel, this.cancelable, this.onPositive, onNegative, onNeutral, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ShowDialogJob) create((k4.A_2) scope, (S3.f_2) completion)).invokeSuspend(O3.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        T3.a coroutineSingletons = T3.a.COROUTINE_SUSPENDED;
        X1.f_2.B0(result);
        androidx.lifecycle.W_2 liveData = this.viewModel.dialogEvent;
        String title = this.title;
        String message = this.message;
        String positiveLabel = this.positiveLabel;
        String negativeLabel = this.negativeLabel;
        String neutralLabel = this.neutralLabel;
        a4.a onPositive = this.onPositive;
        a4.a onNegative = this.onNegative;
        a4.a onNeutral = this.onNeutral;
        // The fragment is built inside the job body, so each run produces a new instance; the
        // argument order sets which label goes with which callback, and cancelable comes last.
        HomeFragment homeFragment = new HomeFragment(title, message, positiveLabel, negativeLabel, neutralLabel, onPositive, onNegative, onNeutral, this.cancelable);
        // Because of the Event wrapper, an observer can tell a newly posted dialog apart from one
        // delivered before.
        liveData.i(new Event(homeFragment));
        return O3.n_2.a;
    }
}
