/*
 * Resumable frame for OrderRepository.getOrderById, with slots for the repository and a FullOrder.
 * Each resumption stores the value and calls getOrderById again with this frame.
 */
package app.repository;

import com.braronia.app.core.models.FullOrder;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OrderRefreshContinuation extends ContinuationImpl {
    public OrderRepository L$0;
    public FullOrder L$1;
    public Object result;
    public int label;
    public final OrderRepository this$0;

    public OrderRefreshContinuation(OrderRepository repository, Continuation continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The first argument is null, so the resumed call must take its data from this frame
        // instead.
        return this.this$0.getOrderById(null, this);
    }
}
