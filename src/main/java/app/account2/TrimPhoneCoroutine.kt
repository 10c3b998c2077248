/*
 * Returns the given phone unchanged, or an empty string when it is null.
 */
package app.account2

import android.app.Application

internal class TrimPhoneCoroutine(
    private val viewModel: ProfileViewModel,
    private val phone: String?
){
    suspend operator fun invoke(): String {

        val context = viewModel.getApplication<Application>()
        return phone ?: ""

    }
}
