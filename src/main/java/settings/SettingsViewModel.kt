/*
 * Keeps the settings screen's state in one model: a FAQ list written through settingsLiveData and
 * read through faqsLiveData, app settings held in two lateinit fields, and the FAQ list's scroll
 * offset.
 */
package settings

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.actions.BaseViewModel
import app.models.AppSettings
import com.braronia.app.core.models.Faq
import app.repository.AppRepository
import repository.AccountRepository

class SettingsViewModel(application: Application, var repository: AccountRepository) : BaseViewModel(application) {
    /** As the view-model factory builds it (kind 17), which sets the repository and [settings] after. */
    constructor(application: Application) : this(application, AppRepository(application))

    /**
     * Lateinit: reading it before the factory assigns it throws.
     */
    lateinit var _settings: MutableLiveData<AppSettings?>
    lateinit var settings: LiveData<AppSettings?>

    val accountRepository get() = repository
    val settingsLiveData = MutableLiveData<ArrayList<Faq>?>()
    val faqsLiveData: LiveData<ArrayList<Faq>?> get() = settingsLiveData

    /** The FAQ list's scroll offset. */
    var scrollPosition = 0
        /**
         * Outside code changes it only through setScrollPosition.
         */
        private set

    fun setScrollPosition(y: Int) {
        scrollPosition = y
    }
}
