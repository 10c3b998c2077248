package app.util

import androidx.lifecycle.LiveData

/**
 * Observer callback that emits a Pair of the changed value and the other source's
 * current value through a [CombinedLiveData].
 * Mode 0 puts the changed value first; any other mode puts it second.
 */
class PairCombiner : (Any?) -> Unit {
    private val owner: CombinedLiveData
    private val source: LiveData<*>
    private val mode: Int

    constructor(combined: CombinedLiveData, source: LiveData<*>, mode: Int) {
        this.owner = combined
        this.source = source
        this.mode = mode
    }

    override fun invoke(p1: Any?) {
        // Mode 0 means the changed source comes first in the pair; any other mode puts it second.
        val output = when (mode) {
            // source is the other LiveData; its value may be null before it has emitted.
            0 -> Pair(p1, source.value)
            else -> Pair(source.value, p1)
        }
        // Setting value needs the main thread; MediatorLiveData dispatches source changes there.
        owner.value = output
    }
}
