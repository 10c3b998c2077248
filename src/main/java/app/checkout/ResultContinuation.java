package app.checkout;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import payment.TokenizeCardRequest;

import kotlin.coroutines.Continuation;

public final class ResultContinuation extends ContinuationImpl {
    public AccountViewModel L$0;
    public TokenizeCardRequest L$1;
    public String L$2;
    public Object result;
    public int label;
    public final AccountViewModel this$0;

    public ResultContinuation(AccountViewModel accountViewModel, Continuation continuation) {
        super(continuation);
        this.this$0 = accountViewModel;
    }

    /**
     * The step of AccountViewModel.uploadCardFile (the card's request, then the certificate's
     * password, kept across the loads). The high bit of label marks a resume, so it restores its state from this continuation
     * instead of starting over.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.uploadCardFile(null, this);
    }
}
