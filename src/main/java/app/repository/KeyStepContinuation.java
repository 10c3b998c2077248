/*
 * Resumable frame for AppRepository.fetchStoreSettings. Resuming records the delivered value and
 * re-enters fetchStoreSettings with this frame.
 */
package app.repository;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class KeyStepContinuation extends ContinuationImpl {
    public AppRepository L$0;
    public String L$1;
    public Object result;
    public int label;
    public final AppRepository this$0;

    public KeyStepContinuation(AppRepository appRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = appRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Passes null for the first argument, so the resumed call cannot rely on that parameter.
        return this.this$0.fetchStoreSettings(null, this);
    }
}
