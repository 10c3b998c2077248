package app.animation

import android.view.View

/** The slider's animation of each picture shown: it fades in. */
class CustomAnimation {
    fun onNextItemAppear(view: View) {
        // Alpha is reset first, so a reused view fades in from transparent each time.
        view.alpha = 0f
        view.animate().alpha(1f).start()
    }
}
