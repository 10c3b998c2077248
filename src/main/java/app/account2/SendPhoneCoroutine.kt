package app.account2

/** Sends the one-time code to [phone] (customers/phone/verify). */
internal class SendPhoneCoroutine(private val viewModel: ProfileViewModel, private val phone: String) {
    /**
     * The phone is sent exactly as passed; nothing is trimmed here.
     */
    suspend operator fun invoke() = viewModel.repository.checkPhone(phone)
}
