/*
 * Coroutine body that publishes an address together with an enabled flag to the router's
 * addressEnabledEvent LiveData. The constructor captures the router, address and flag. create
 * copies them into a fresh instance bound to a new continuation, and invoke runs that copy with
 * Unit. invokeSuspend then makes a single write without ever suspending.
 */
package app.actions;

import com.braronia.app.core.models.Address;
import app.event.Event;

public final class SetAddressEnabledJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AddressRouter viewModel;
    public final Address address;
    public final boolean enabled;

    public SetAddressEnabledJob(AddressRouter addressRouter, Address address, boolean enabled, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = addressRouter;
        this.address = address;
        this.enabled = enabled;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // The value argument is ignored, so only the captured router, address and flag carry over
        // to the new instance.
        Address address = this.address;
        boolean enabled = this.enabled;
        return new SetAddressEnabledJob(this.viewModel, address, enabled, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // A non-null argument that is not a CoroutineScope or Continuation throws
        // ClassCastException before any work is done.
        return ((SetAddressEnabledJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the incoming result is a failure, so a failed resume never reaches the
        // LiveData write.
        kotlin.ResultKt.throwOnFailure(result);
        androidx.lifecycle.MutableLiveData liveData = this.viewModel.addressEnabledEvent;
        // The flag is boxed, so enabling an address yields the pair (address, Boolean.TRUE).
        kotlin.Pair pair = new kotlin.Pair(this.address, Boolean.valueOf(this.enabled));
        // MutableLiveData.setValue must run on the main thread, so this job has to be dispatched
        // there.
        liveData.setValue(new Event(pair));
        return kotlin.Unit.INSTANCE;
    }
}
