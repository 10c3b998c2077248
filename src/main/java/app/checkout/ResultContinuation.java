package app.checkout;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import cards.SaveCardRequest;

import kotlin.coroutines.Continuation;

public final class ResultContinuation extends ContinuationImpl {
    public AccountViewModel L$0;
    public SaveCardRequest L$1;
    public String L$2;
    public Object result;
    public int label;
    public final AccountViewModel this$0;

    public ResultContinuation(AccountViewModel accountViewModel, Continuation continuation) {
        super(continuation);
        this.this$0 = accountViewModel;
    }

    /**
     * The high bit of label marks a resume, so saveCard restores its state from this continuation
     * instead of starting over.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return AccountViewModel.saveCard(this.this$0, (String) null, this);
    }
}
