package com.braronia.app.checkout.special_instructions

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.actions.BaseViewModel
import app.checkout3.CheckoutSession
import app.repository.CheckoutRepository

/**
 * The special instructions sheet's model (the cart factory's kind 12): [result] gives the stored
 * text to the field (second null) and, once sent, the text to hand back (second set); [pending]
 * turns false when the sheet is done.
 */
class SpecialInstructionViewModel(application: Application, val repository: CheckoutRepository) : BaseViewModel(application) {
    /**
     * One session per application, shared with the other checkout screens.
     */
    private val session = CheckoutSession.getInstance(application)
    val pending = MutableLiveData(true)
    /**
     * The stored instructions' text wins. specialInstructionsText is read only when that text is
     * null.
     */
    override val result = MutableLiveData<Pair<String?, Boolean?>>(Pair(session.getSpecialInstructions()?.text ?: session.specialInstructionsText, null))

    /** Keeps [text] as the order's instructions and tells the session's listeners. */
    fun send(text: String, done: Boolean) {
        // Both copies are written, so whichever one the next sheet reads gives the new text.
        session.specialInstructionsText = text
        session.getSpecialInstructions()?.text = text
        session.notifyInstructions()
        result.value = Pair(text, done)
        // Set after result, so whoever watches pending finds the result already in place.
        pending.value = false
    }

    companion object {
        const val RESULT_KEY = "special_instructions"
    }
}
