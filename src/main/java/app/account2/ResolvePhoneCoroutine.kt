package app.account2

/** The number the code is sent to: the typed phone as the profile stores it. */
internal class ResolvePhoneCoroutine(private val viewModel: ProfileViewModel, private val phone: String) {
    /**
     * This only returns the trimmed phone; no code is sent here.
     */
    suspend operator fun invoke(): String = TrimPhoneCoroutine(viewModel, phone).invoke()
}
