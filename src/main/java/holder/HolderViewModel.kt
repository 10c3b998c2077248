package holder

import androidx.lifecycle.ViewModel

/** The view model that androidx.lifecycle.ViewModelFactory kind 1 creates. */
class HolderViewModel : ViewModel()
