package app.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.util.ObserverWrapper

/**
 * Combines multiple LiveData sources into a single LiveData.
 *
 * This is a [MediatorLiveData] subclass that listens for changes from its sources
 * and emits a [Pair] or [Triple] of their current values.
 */
class CombinedLiveData : MediatorLiveData<Any?> {
    companion object {
        const val DEFAULT_MODE = 0
    }

    /**
     * Combines two LiveData sources.
     * Emits Pair<data1, data2> whenever either source changes.
     */
    constructor(source1: LiveData<*>, source2: LiveData<*>) : super() {
        // Each source reads the other's current value, so a change in either emits a full pair.
        val switchMap1 = PairCombiner(this, source2, DEFAULT_MODE)
        // ObserverWrapper forwards each change to the combiner with the value as its argument.
        this.addSource(source1, ObserverWrapper(29, switchMap1))

        // Mode 1 keeps source1's value first even when source2 is the one that changed.
        val switchMap2 = PairCombiner(this, source1, 1)
        this.addSource(source2, ObserverWrapper(29, switchMap2))
    }

    /**
     * Combines three LiveData sources.
     * Emits a Triple of the three current values whenever any source changes.
     */
    constructor(
        firstLiveData: LiveData<*>,
        secondLiveData: MutableLiveData<*>,
        thirdLiveData: MutableLiveData<*>
    ) : super() {
        // Modes 0, 1 and 2 put the changed value at its own position, so order always follows the
        // constructor arguments.
        val combiner1 = TripleCombiner(this, secondLiveData, thirdLiveData, DEFAULT_MODE)
        this.addSource(firstLiveData, ObserverWrapper(DEFAULT_MODE, combiner1))

        val combiner2 = TripleCombiner(this, firstLiveData, thirdLiveData, 1)
        this.addSource(secondLiveData, ObserverWrapper(DEFAULT_MODE, combiner2))

        // Any mode besides 0 and 1 puts the changed value third.
        val combiner3 = TripleCombiner(this, firstLiveData, secondLiveData, 2)
        this.addSource(thirdLiveData, ObserverWrapper(DEFAULT_MODE, combiner3))
    }
}
