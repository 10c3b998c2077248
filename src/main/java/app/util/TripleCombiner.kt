package app.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Observer callback that emits a Triple through a [CombinedLiveData], placing the
 * changed value first, second or third depending on the mode.
 */
class TripleCombiner : (Any?) -> Unit {
    private val owner: CombinedLiveData
    private val sourceA: LiveData<*>
    private val sourceB: LiveData<*>
    private val mode: Int

    constructor(combined: CombinedLiveData, sourceA: LiveData<*>, sourceB: MutableLiveData<*>, mode: Int) {
        this.owner = combined
        this.sourceA = sourceA
        this.sourceB = sourceB
        this.mode = mode
    }

    override fun invoke(p1: Any?) {
        val output = when (mode) {
            // Values not yet set read as null in the triple.
            CombinedLiveData.DEFAULT_MODE -> Triple(p1, sourceA.value, sourceB.value)
            // Mode 1 puts the changed value in the middle; sourceA and sourceB are the first and
            // third sources.
            1 -> Triple(sourceA.value, p1, sourceB.value)
            else -> Triple(sourceA.value, sourceB.value, p1)
        }
        // Emits to every observer of the combined data on each source change, even when the values
        // are equal.
        owner.value = output
    }
}
