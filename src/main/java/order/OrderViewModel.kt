package order

import android.app.Application
import app.actions.BaseViewModel
import repository.AccountRepository

class OrderViewModel(application: Application, val repository: AccountRepository) : BaseViewModel(application)
