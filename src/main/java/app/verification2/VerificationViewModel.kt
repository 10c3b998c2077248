package app.verification2

import android.app.Application
import app.actions.BaseViewModel
import app.repository.AppRepository

/** The guest's contact details screen's model (factory kind 9). */
class VerificationViewModel(application: Application, val repository: AppRepository) : BaseViewModel(application)
