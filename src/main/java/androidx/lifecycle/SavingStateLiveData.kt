package androidx.lifecycle

/** Live data of one [key] of [handle]: every value set is written to the store's values too. */
class SavingStateLiveData<T> : MutableLiveData<T> {
    @JvmField var key: String? = null
    @JvmField var handle: SavedStateStore? = null

    constructor() : super()
    constructor(value: T) : super(value)

    override fun setValue(value: T) {
        // The value is stored before observers run. Without a key or a handle, only the live data
        // changes.
        key?.let { handle?.regularValues?.put(it, value) }
        super.setValue(value)
    }
}
