package app.checkout2

import android.app.Application
import app.actions.BaseViewModel
import app.repository.CheckoutRepository

/** The last checkout step's model (factory kind 14). */
class CheckoutViewModel(application: Application, val repository: CheckoutRepository) : BaseViewModel(application)
