package app.checkout2

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.actions.BaseViewModel
import app.checkout3.CheckoutSession
import app.repository.CheckoutRepository

/** The last checkout step's model (factory kind 14): the order's special instructions, kept in the checkout session. */
class CheckoutViewModel(application: Application, val repository: CheckoutRepository) : BaseViewModel(application) {
    private val session = CheckoutSession.getInstance(application)
    /** True while the instructions are being sent: the confirm button waits. */
    val pendingStateView = MutableLiveData(false)
    /** The order's special instructions as the session holds them. */
    val instructionsStateView = MutableLiveData<String?>()

    init {
        // Paired with the removal in onCleared, so the shared session stops calling this model
        // once it is cleared.
        session.addListener(this)
        reload()
    }

    override fun onCleared() {
        super.onCleared()
        session.removeListener(this)
    }

    override fun onInstructionsChanged() = reload()

    /** Shows the session's instructions again. */
    fun reload() {
        // The instructions object's text wins. The plain session text is used when there is no
        // object or its text is null.
        instructionsStateView.value = session.getSpecialInstructions()?.text ?: session.specialInstructionsText
    }

    /** Keeps [text] as the order's instructions and tells the session's listeners. */
    fun sendSpecialInstructions(text: String) {
        pendingStateView.value = true
        session.specialInstructionsText = text
        // Both copies are written, so reload reads the new text whichever one is present.
        session.getSpecialInstructions()?.text = text
        // This model is among the listeners, so onInstructionsChanged reloads
        // instructionsStateView from here.
        session.notifyInstructions()
        pendingStateView.value = false
    }

    /** After signing in: the order is for the signed-in customer. */
    suspend fun scheduleSyncJob() {
        // A guest leaves the session's user unchanged.
        if (repository.isUserLoggedIn()) session.setUser(repository.getCurrentUser())
    }
}
