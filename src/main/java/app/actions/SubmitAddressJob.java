package app.actions;

import com.braronia.app.core.models.Address;
import app.event.Event;

/**
 * Coroutine body that posts the given address and text to the view model's submit event as one
 * pair, wrapped in Event.
 */
public final class SubmitAddressJob extends U3.h_2 implements a4.p_2 {
    public final AddressRouter viewModel;
    public final Address address;
    public final String text;

    public SubmitAddressJob(AddressRouter addressRouter, Address address, String text, S3.f_2 continuation) {
        super(2, continuation);
        this.viewModel = addressRouter;
        this.address = address;
        this.text = text;
    }

    @Override
    public final S3.f_2 create(Object value, S3.f_2 continuation) {
        Address address = this.address;
        String text = this.text;
        // Each create call builds a fresh job carrying the same captured address and text, bound
        // to the new continuation.
        return new SubmitAddressJob(this.viewModel, address, text, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SubmitAddressJob) create((k4.A_2) scope, (S3.f_2) completion)).invokeSuspend(O3.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        T3.a coroutineSingletons = T3.a.COROUTINE_SUSPENDED;
        X1.f_2.B0(result);
        // Address and text travel together as a single pair, so observers receive both in one
        // event.
        this.viewModel.submitAddressEvent.i(new Event(new O3.g_2(this.address, this.text)));
        return O3.n_2.a;
    }
}
