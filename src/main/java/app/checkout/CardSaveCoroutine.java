/*
 * Runs one step as a coroutine body: it passes the stored CardEntity to the view model's
 * checkoutInteractor through setCardInfo. create binds a fresh copy of the same view model and
 * entity to a new continuation. invoke builds that copy and runs its body at once. invokeSuspend
 * does the work without suspending and returns Unit.
 */
package app.checkout;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import cards.CardEntity;

import kotlin.coroutines.Continuation;

import kotlin.ResultKt;

public final class CardSaveCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CardEntity request;
    public final app.checkout.CheckoutViewModel viewModel;

    public CardSaveCoroutine(app.checkout.CheckoutViewModel checkoutViewModel, CardEntity cardEntity, Continuation continuation) {
        // Arity 2 matches the Function2 this lambda implements.
        super(2, continuation);
        this.viewModel = checkoutViewModel;
        this.request = cardEntity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CardSaveCoroutine(this.viewModel, this.request, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        CardSaveCoroutine coroutine = (CardSaveCoroutine) create(obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the value the body was resumed with is a failed Result, before setCardInfo
        // is reached.
        ResultKt.throwOnFailure(obj);
        this.viewModel.checkoutInteractor.setCardInfo(this.request);
        return Unit.INSTANCE;
    }
}
