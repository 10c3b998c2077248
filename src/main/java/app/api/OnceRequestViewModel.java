package app.api;

import I4.E_2;
import I4.h_2;

import androidx.lifecycle.LiveData;

import callback.ResetRunnable;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * LiveData that fires its request once, on the first activation.
 */
public final class OnceRequestViewModel extends LiveData {
    // Guards against sending the request more than once.
    public final AtomicBoolean started = new AtomicBoolean(/* initialValue= */ false);

    public final h_2 request;

    public OnceRequestViewModel(E_2 request) {
        super();

        this.request = request;
    }

    // Sends the request the first time this becomes active; later calls do nothing.
    @Override
    public final void onActive() {
        // compareAndSet makes only the first caller start the request, even with concurrent
        // activations.
        if (started.compareAndSet(/* expectedValue= */ false, /* newValue= */ true)) {
            request.A(new ResetRunnable(this,
                                        2));
        }
    }

    public static final int STATE_IDLE = 0;
}
