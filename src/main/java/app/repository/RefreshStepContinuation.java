/*
 * Resumable frame for OrderRepository.logout. Each resumption stores the value and calls logout
 * again with this frame.
 */
package app.repository;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshStepContinuation extends ContinuationImpl {
    public OrderRepository L$0;
    public Object result;
    public int label;
    public final OrderRepository this$0;

    public RefreshStepContinuation(OrderRepository orderRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = orderRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The first argument is null, so on resumption logout must take what it needs from this
        // frame.
        return this.this$0.logout(null, this);
    }
}
