package app.api;

import retrofit2.Call;

import androidx.lifecycle.LiveData;

import callback.ResetRunnable;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * LiveData that fires its request once, on the first activation.
 */
public final class OnceRequestViewModel extends LiveData {
    // Guards against sending the request more than once.
    public final AtomicBoolean started = new AtomicBoolean(/* initialValue= */ false);

    public final Call request;

    public OnceRequestViewModel(Call request) {
        super();

        this.request = request;
    }

    // Sends the request the first time this becomes active; later calls do nothing.
    @Override
    public final void onActive() {
        // compareAndSet makes only the first caller start the request, even with concurrent
        // activations.
        if (started.compareAndSet(/* expectedValue= */ false, /* newValue= */ true)) {
            request.enqueue(new ResetRunnable(this,
                                        2));
        }
    }

    // Lets the request's callback publish the outcome from OkHttp's thread.
    public final void post(Object value) {
        postValue(value);
    }

    public static final int STATE_IDLE = 0;
}
