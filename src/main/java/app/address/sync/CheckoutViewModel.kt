package app.address.sync

import android.app.Application
import app.actions.BaseViewModel
import app.repository.CheckoutRepository

/** The first checkout step's model (factory kind 13). */
class CheckoutViewModel(application: Application, val repository: CheckoutRepository) : BaseViewModel(application)
