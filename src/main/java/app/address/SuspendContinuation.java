/*
 * Continuation that carries the state of one estimateDelivery call across a suspension: the fields
 * keep its locals and its label. On resume, invokeSuspend stores the result and calls
 * estimateDelivery again with this same continuation.
 */
package app.address;

import app.checkout3.CheckoutSession;

public final class SuspendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public AddressViewModel owner;
    public Object savedState;
    public CheckoutSession context;
    public Object lastResult;
    public int labelState;
    public final AddressViewModel repository1;

    public SuspendContinuation(final AddressViewModel repository1, final kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository1 = repository1;
    }

    @Override
    public final Object invokeSuspend(final Object lastResult) {
        this.lastResult = lastResult;
        // Sets only the sign bit of labelState and keeps the lower label bits, so the re-entered
        // call can still read which step it was on.
        this.labelState |= Integer.MIN_VALUE;
        return EstimateAddressCoroutineKt.estimateDelivery(this.repository1, null, this);
    }
}
