/*
 * Emits one Triple built from the inputs in the order (account present, points config present,
 * articles as home).
 */
package app.checkout4

import androidx.lifecycle.LiveDataScope
import com.braronia.app.core.models.User
import app.models.AppSettings
import app.models.PointsConfig

suspend fun LiveDataScope<Triple<Boolean, Boolean, Boolean>>.MenuStateUpdater(
    pointsConfig: PointsConfig?,
    appSettings: AppSettings?,
    account: User?
) {
    val hasPointsConfig = pointsConfig != null
    val appData: AppSettings? = appSettings
    // Missing settings and a null flag both give false.
    val articlesAsHome: Boolean = appData?.articlesAsHome ?: false
    val menuState = Triple(account != null, hasPointsConfig, articlesAsHome)
    emit(menuState)
}
