package app.factories

/**
 * Any funcSwitch other than 0 behaves as pairFirst, and its input must be a Pair whose first is a
 * String.
 */
class InitializerFunction(val funcSwitch: Int) : (Any?) -> Any? {
    companion object {
        val viewModelInitializer = InitializerFunction(0)
        val pairFirst = InitializerFunction(1)
    }

    override fun invoke(it: Any?): Any? {
        return when(funcSwitch) {
            0 -> AddressesViewModel()
            else -> (it as Pair<*, *>).first as String
        }
    }
}

/** The saved-state handles model that kind 0 builds, under its shrunk name. */
typealias AddressesViewModel = androidx.lifecycle.HandlesViewModel
