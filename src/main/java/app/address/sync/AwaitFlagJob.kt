package app.address.sync

class AwaitFlagJob(private val viewModel: CheckoutViewModel) {

    /**
     * Returns exactly the repository's logged-in check; nothing else is awaited.
     */
    suspend fun run(): Boolean {
        // Возвращаем результат проверки из репозитория
        return viewModel.repository.isUserLoggedIn()
    }
}
