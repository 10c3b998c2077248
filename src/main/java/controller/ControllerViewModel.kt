package controller

import androidx.lifecycle.ViewModel

/** The view model that androidx.lifecycle.ViewModelFactory kinds other than 0 and 1 create. */
class ControllerViewModel : ViewModel()
