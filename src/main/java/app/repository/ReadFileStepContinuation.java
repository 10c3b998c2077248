/*
 * Resumable frame for AccountRepository.uploadCardFile, with slots for the repository, a string, a
 * TokenizeCardRequest and a FileInputStream. Each resumption stores the value and calls
 * uploadCardFile again with this frame.
 */
package app.repository;

import repository.AccountRepository;
import payment.TokenizeCardRequest;
import java.io.FileInputStream;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadFileStepContinuation extends ContinuationImpl {
    public AccountRepository L$0;
    public String L$1;
    public TokenizeCardRequest L$2;
    /**
     * Stream slot. Nothing in this class opens or closes the stream.
     */
    public FileInputStream L$3;
    public Object result;
    public int label;
    public final AccountRepository this$0;

    public ReadFileStepContinuation(AccountRepository accountRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = accountRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Passes null for all three leading arguments, so on re-entry the values have to come from
        // this frame.
        return this.this$0.uploadCardFile(null, null, null, this);
    }
}
