/*
 * Holds the suspended state of AppRepository.fetchStockData. When resumed, invokeSuspend keeps the
 * value in result and re-enters fetchStockData with this frame, which reads label to continue. The
 * repository field is a public slot that method may use.
 */
package app.repository;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationY0 extends ContinuationImpl {
    public AppRepository repository;
    public Object result;

    public final AppRepository appRepository;
    public int label;

    public ContinuationY0(AppRepository appRepository, Continuation continuation) {
        super(continuation);
        this.appRepository = appRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks this frame as resumed for the state machine
        this.label |= Integer.MIN_VALUE;
        return this.appRepository.fetchStockData(this);
    }
}
