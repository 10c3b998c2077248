package settings

import android.app.Application
import app.actions.BaseViewModel
import repository.AccountRepository

class SettingsViewModel(application: Application, val repository: AccountRepository) : BaseViewModel(application)
