package app.home

import android.content.Context
import android.content.SharedPreferences
import com.getkeepsafe.taptargetview.TapTargetView

/** A tutorial's tap-target callbacks, in the shape the home screen answers them. */
abstract class TutorialListener : TapTargetView.Listener() {
    /**
     * Handlers get the wrapper and decide for themselves whether to dismiss.
     */
    abstract fun onTargetClick(view: TutorialTargetView)
    abstract fun onTargetCancel()

    /**
     * Wraps the library view, so handlers can only dismiss it.
     */
    override fun onTargetClick(view: TapTargetView) = onTargetClick(TutorialTargetView(view))

    override fun onTargetCancel(view: TapTargetView) {
        // The library's own cancel handling runs first, then the home screen's.
        super.onTargetCancel(view)
        onTargetCancel()
    }
}

/** The shown tap target. */
class TutorialTargetView(private val view: TapTargetView) {
    fun dismiss(isHighlighted: Boolean) = view.dismiss(isHighlighted)
}

/** Editor of the preferences the home screen reads its tutorial flag from. */
fun Context.preferencesEditor(): SharedPreferences.Editor? =
    getSharedPreferences("secret_shared_prefs", Context.MODE_PRIVATE)?.edit()
