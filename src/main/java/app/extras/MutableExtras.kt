@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST") // reads CreationExtras' internal map, as the library's MutableCreationExtras does

package app.extras

import androidx.lifecycle.viewmodel.CreationExtras

class MutableExtras : CreationExtras {
    constructor(initialExtras: CreationExtras = CreationExtras.Empty) : super() {
        // Copies the entries of the given extras, so later puts here do not change the source map.
        map.putAll(initialExtras.map)
    }

    /** The library's map of the extras, read through the base class (a call on this class's inherited copy breaks the compiler). */
    private val map: MutableMap<CreationExtras.Key<*>, Any?> get() = (this as CreationExtras).map

    override operator fun <T> get(key: CreationExtras.Key<T>): T? = map[key] as T?
}
