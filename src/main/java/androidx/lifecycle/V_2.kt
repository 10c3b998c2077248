package androidx.lifecycle

/** The shrunk name of a LiveData of any value (AccountViewModel's userFlow). */
typealias V_2 = LiveData<Any?>
