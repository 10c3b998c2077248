package dialogs

import app.actions.UrlDialog

/** The dialog that shows a web page (the courier's tracking page). */
object WebPageDialogFactory {
    /**
     * The url is passed on as given; nothing here checks or rewrites it.
     */
    @JvmStatic fun create(url: String) = UrlDialog.newInstance(url)
}
