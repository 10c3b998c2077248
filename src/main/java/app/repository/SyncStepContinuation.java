/*
 * Resumable frame for AppRepository.fetchCategories, with slots for the repository, a
 * ServiceConfig and a Retrofit response. Each resumption stores the value and calls
 * fetchCategories again with this frame.
 */
package app.repository;

import app.models.ServiceConfig;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncStepContinuation extends ContinuationImpl {
    public AppRepository L$0;
    public ServiceConfig L$1;
    public retrofit2.Response L$2;
    public Object result;
    public int label;
    public final AppRepository this$0;

    public SyncStepContinuation(AppRepository appRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = appRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The first argument is null, so the resumed call takes what it needs from this frame.
        return this.this$0.fetchCategories(null, this);
    }
}
