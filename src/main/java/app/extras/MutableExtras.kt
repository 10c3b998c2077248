package app.extras

class MutableExtras : CreationExtras {
    constructor(initialExtras: CreationExtras = CreationExtras.Empty) : super() {
        // Copies the entries of the given extras, so later puts here do not change the source map.
        map.putAll(initialExtras.map)
    }

    override operator fun get(key: KeyframeSet<*>): Any? = map[key]
}
