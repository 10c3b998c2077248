/*
 * Resumable frame for AppRepository.fetchItemsByMenu. On each resumption it stores the value and
 * calls fetchItemsByMenu again with this frame.
 */
package app.repository;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ItemsByMenuContinuation extends ContinuationImpl {
    /**
     * Untyped slot, next to a repository slot, for values that must survive a suspension.
     */
    public Object L$0;
    public AppRepository L$1;
    public Object result;
    public int label;
    public final AppRepository this$0;

    public ItemsByMenuContinuation(AppRepository appRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = appRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchItemsByMenu(null, this);
    }
}
