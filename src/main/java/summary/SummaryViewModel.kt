package summary

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.actions.BaseViewModel
import app.checkout3.CheckoutSession
import app.repository.CheckoutRepository
import com.braronia.app.core.models.Location

/** The order summary's model (the cart factory's kind 15); its work is in this package's coroutines. */
class SummaryViewModel(application: Application, val checkoutRepository: CheckoutRepository) : BaseViewModel(application) {
    // The location row (publishLocation); null hides it
    val locationLiveData = MutableLiveData<Location?>()
    val session: CheckoutSession get() = CheckoutSession.getInstance(context)
    /** The index of the tip option to preselect. */
    val done = kotlinx.coroutines.flow.MutableSharedFlow<Int>()
}
