/*
 * Suspends until the cart store reports it is ready.
 */
package app.checkout4

suspend fun MainViewModel.awaitCartReady() {
    cartStore.awaitReady()
}
