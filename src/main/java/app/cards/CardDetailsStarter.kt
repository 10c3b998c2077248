/*
 * Runs CardDetailsLoader for one card on the IO dispatcher, suspending the caller's coroutine
 * until the load finishes.
 */
package app.cards

import cards.CardEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CardDetailsStarter(
    private val viewModel: CardsViewModel,
    private val card: CardEntity) {

    suspend fun start() {

        withContext(Dispatchers.IO) {
            CardDetailsLoader(viewModel, card).load()
        }
    }
}
