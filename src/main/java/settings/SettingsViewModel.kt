package settings

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.actions.BaseViewModel
import app.models.AppSettings
import app.repository.AppRepository
import repository.AccountRepository

class SettingsViewModel(application: Application, var repository: AccountRepository) : BaseViewModel(application) {
    /** As the view-model factory builds it (kind 17), which sets the repository and [settings] after. */
    constructor(application: Application) : this(application, AppRepository(application))

    lateinit var _settings: MutableLiveData<AppSettings?>
    lateinit var settings: LiveData<AppSettings?>

    /** Publishes the app settings stored on the device. */
    fun loadSettings() = _settings.postValue((repository as? AppRepository ?: AppRepository(app)).getAppSettings())
}
