package androidx.lifecycle

/** The view model that ViewModelFactory kind 0 and InitializerFunction kind 0 create (the saved-state handles' holder). */
class HandlesViewModel : ViewModel()
