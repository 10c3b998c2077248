/*
 * Login method handler whose start step shows a login dialog on the session's activity; it reports
 * its handler name as its auth type and is recreated from a parcel through ModelCreator type 0.
 */
package app.parcel

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.ScheduledThreadPoolExecutor

class DeviceAuthHandler : LoginMethodHandler {

    @JvmField
    val handlerName: String = "device_auth"

    constructor(session: AuthSession?) {
        this.session = session
    }

    constructor(
        parcel: Parcel,
    ) : super(parcel)


    override fun describeContents(): Int = 0

    override fun getAuthType(): String = handlerName

    @Suppress("Deprecation")
    override fun startLogin(request: LoginRequest?): Int {
        val activity: FragmentActivity? = getAuthSession().getActivity()
        if (activity != null && !activity.isFinishing) {
            val loginDialogFragment = LoginDialogFragment()
            loginDialogFragment.show(activity.supportFragmentManager, "login_with_facebook")
            loginDialogFragment.startLogin(request)
        }
        return 1
    }

    companion object {

        @JvmField
        var backgroundExecutor: ScheduledThreadPoolExecutor? = null

        @JvmField
        val defaultMarker = shared.SharedCompanion(25, 0)

        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceAuthHandler> = ModelCreator(0) as Parcelable.Creator<DeviceAuthHandler>
    }
}
