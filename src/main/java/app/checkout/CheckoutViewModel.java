package app.checkout;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import app.actions.BaseViewModel;

import app.checkout3.CheckoutSession;

import app.repository.AppRepository;

public final class CheckoutViewModel extends BaseViewModel {
    public MutableLiveData checkoutState;
    public CheckoutSession checkoutInteractor;
    public MutableLiveData saveCardState;
    public AppRepository cardRepository;
    /** Set once the phone's one-time code is accepted (CheckoutOTPFragment). */
    public final MutableLiveData<app.event.Event<Boolean>> otpVerified = new MutableLiveData<>();
    /** Values the checkout activity observes: a busy flag, the placed order (resultAction), a pending action, input asked of the user and a message about it. */
    public final MutableLiveData<Object> progress = new MutableLiveData<>();
    public final MutableLiveData<Object> resultAction = new MutableLiveData<>();
    public final MutableLiveData<Object> pendingAction = new MutableLiveData<>();
    public final MutableLiveData<Object> inputRequest = new MutableLiveData<>();
    public final MutableLiveData<Object> inputMessage = new MutableLiveData<>();
    /** What the last step shows beside the instructions field. */
    public final MutableLiveData<Object> settings = new MutableLiveData<>();
    /** The signed-in customer's saved cards at the current location (loadInBackground: loading, then the cards or why they could not be fetched), as the checkout's card list shows them. */
    public final MutableLiveData<app.resource.Resource<java.util.List<cards.CardEntity>>> cards = new MutableLiveData<>();
    /** The order's state, as the card list follows it. */
    public final MutableLiveData<com.braronia.app.checkout.cardInfo.OrderDetailActionState> orderState = new MutableLiveData<>();
    /** The order's address, which the new-card sheet's billing address starts from. */
    public final MutableLiveData<com.braronia.app.core.models.Address> selectedAddress = new MutableLiveData<>();
    {
        com.braronia.app.core.models.Address address = CheckoutSession.getInstance(getApplication()).getAddress();
        if (address != null) selectedAddress.setValue(address);
    }

    /** The checkout's state, as the contact details form (InfoFragment) reads it. */
    public final MutableLiveData getState() {
        return checkoutState;
    }

    @Override
    public final void onCleared() {
        super.onCleared();
        // The session is unregistered when the model is cleared, so it stops holding this view
        // model after it is gone.
        this.checkoutInteractor.removeListener(this);
    }

    public CheckoutViewModel(Application application) {
        super(application);
    }
}
