/*
 * Coroutine body that bundles the texts, button labels, cancelable flag and three button callbacks
 * for a dialog into one DialogRequest and posts it, wrapped in Event, to the router's dialogEvent
 * LiveData. The constructor captures every value. create copies all of them onto a new
 * continuation, and invoke runs that copy with Unit. invokeSuspend builds the request and writes
 * it once without suspending, so the dialog itself is shown by whichever observer reads
 * dialogEvent.
 */
package app.actions;

import app.event.Event;

public final class ShowDialogJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AddressRouter viewModel;
    public final String title;
    public final String message;
    public final String positiveLabel;
    public final String negativeLabel;
    public final String neutralLabel;
    public final boolean cancelable;
    /**
     * The three callbacks are carried along untouched and are only passed on to DialogRequest;
     * nothing in this job invokes them.
     */
    public final kotlin.jvm.functions.Function0 onPositive;
    public final kotlin.jvm.functions.Function0 onNegative;
    public final kotlin.jvm.functions.Function0 onNeutral;

    /**
     * Here cancelable comes after the three labels and before the callbacks, while DialogRequest
     * takes it last, so each position must be kept in step when arguments are added.
     */
    public ShowDialogJob(AddressRouter addressRouter, String title, String message, String positiveLabel, String negativeLabel, String neutralLabel, boolean cancelable, kotlin.jvm.functions.Function0 onPositive, kotlin.jvm.functions.Function0 onNegative, kotlin.jvm.functions.Function0 onNeutral, kotlin.coroutines.Continuation continuation) {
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
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // Every captured field, including the label strings and onPositive, is passed unchanged
        // into the new instance, and the value argument is ignored.
        kotlin.jvm.functions.Function0 onNegative = this.onNegative;
        kotlin.jvm.functions.Function0 onNeutral = this.onNeutral;
        return new ShowDialogJob(this.viewModel, this.title, this.message, this.positiveLabel, this.negativeLabel, this.neutralLabel, this.cancelable, this.onPositive, onNegative, onNeutral, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Wrongly typed arguments fail here with ClassCastException before any request is built.
        return ((ShowDialogJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed result, so no dialog request is posted after an error.
        kotlin.ResultKt.throwOnFailure(result);
        androidx.lifecycle.MutableLiveData liveData = this.viewModel.dialogEvent;
        String title = this.title;
        String message = this.message;
        String positiveLabel = this.positiveLabel;
        String negativeLabel = this.negativeLabel;
        String neutralLabel = this.neutralLabel;
        kotlin.jvm.functions.Function0 onPositive = this.onPositive;
        kotlin.jvm.functions.Function0 onNegative = this.onNegative;
        kotlin.jvm.functions.Function0 onNeutral = this.onNeutral;
        // The callbacks move ahead of cancelable in this call. For example, cancelable false with
        // three callbacks becomes (title, message, positive, negative, neutral, onPositive,
        // onNegative, onNeutral, false).
        DialogRequest homeFragment = new DialogRequest(title, message, positiveLabel, negativeLabel, neutralLabel, onPositive, onNegative, onNeutral, this.cancelable);
        // setValue requires the main thread, so this job must be dispatched there.
        liveData.setValue(new Event(homeFragment));
        return kotlin.Unit.INSTANCE;
    }
}
