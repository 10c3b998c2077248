/*
 * Runnable that refreshes the activity's navigation. Type 0 stops there, and any other type then
 * also reloads the menu.
 */
package app.checkout4

import com.braronia.app.main.MainActivity

class MainActivityTask(activity: MainActivity, type: Int) :
    Runnable {
    val type: Int
    val activity: MainActivity

    init {
        this.type = type
        this.activity = activity
    }

    override fun run() {
        when (type) {
            0 -> {
                activity.refreshNavigation()
            }
            else -> {
                activity.refreshNavigation()
                activity.reloadMenu()
            }
        }
    }
}
