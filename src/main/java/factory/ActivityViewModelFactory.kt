package factory

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/** Builds the main screen's models that take only the application (its page router, MainActivityFactory kind 2). */
class ActivityViewModelFactory(activity: ComponentActivity) : ViewModelProvider.AndroidViewModelFactory(activity.application)
