/*
 * Calls refreshFcmToken first. Then it posts the app settings' faqs value, passed through
 * StringUtils.orEmpty, to walletBalance.
 */
package app.checkout4

import app.util.StringUtils

class WalletBalanceLoader(private val viewModel: MainViewModel) {

    suspend fun load() {
        viewModel.accountRepository.refreshFcmToken()
        viewModel.walletBalance.postValue(StringUtils.orEmpty(viewModel.accountRepository.getAppSettings()?.faqs))
    }
}
