package app.home

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.repository.AppRepository

/** The menu's model shared by the home, items and modifier screens: the location's menu and its search. */
open class ItemsViewModel(application: Application, appRepository: AppRepository) :
    LocationViewModel2(application, appRepository) {
    constructor(application: Application) : this(application, AppRepository(application))

    /** Runs the searches of the menu. */
    val syncer = MenuSearch(searchQuery)
}

/** A search asked for goes to the query the found items follow. */
class MenuSearch(private val query: MutableLiveData<String?>) {
    fun search(text: String) {
        query.value = text
    }
}
