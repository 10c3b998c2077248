package summary

import android.app.Application
import app.actions.BaseViewModel
import app.repository.CheckoutRepository

/** The order summary's model (the cart factory's kind 15); its work is in this package's coroutines. */
class SummaryViewModel(application: Application, val repository: CheckoutRepository) : BaseViewModel(application)
