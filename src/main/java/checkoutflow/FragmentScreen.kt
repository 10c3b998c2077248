package checkoutflow

/** A checkout screen that can load its data again on request. */
interface FragmentScreen {
    fun onRefresh()
}
