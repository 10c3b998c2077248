package app.actions;

import com.braronia.app.core.models.Address;
import app.event.Event;

/**
 * Coroutine body that posts an address together with its enabled flag to the view model's
 * address-enabled event.
 */
public final class SetAddressEnabledJob extends U3.h_2 implements a4.p_2 {
    public final AddressRouter viewModel;
    public final Address address;
    public final boolean enabled;

    public SetAddressEnabledJob(AddressRouter addressRouter, Address address, boolean enabled, S3.f_2 continuation) {
        super(2, continuation);
        this.viewModel = addressRouter;
        this.address = address;
        this.enabled = enabled;
    }

    @Override
    public final S3.f_2 create(Object value, S3.f_2 continuation) {
        Address address = this.address;
        boolean enabled = this.enabled;
        // A fresh job per create keeps the captured address and flag while binding the new
        // continuation.
        return new SetAddressEnabledJob(this.viewModel, address, enabled, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SetAddressEnabledJob) create((k4.A_2) scope, (S3.f_2) completion)).invokeSuspend(O3.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        T3.a coroutineSingletons = T3.a.COROUTINE_SUSPENDED;
        X1.f_2.B0(result);
        androidx.lifecycle.W_2 liveData = this.viewModel.addressEnabledEvent;
        // The flag is boxed so it can sit in the pair next to the address; observers read the
        // second element as Boolean.
        O3.g_2 pair = new O3.g_2(this.address, Boolean.valueOf(this.enabled));
        liveData.i(new Event(pair));
        return O3.n_2.a;
    }
}
