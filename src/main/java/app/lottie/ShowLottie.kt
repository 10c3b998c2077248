package app.lottie

import android.animation.ValueAnimator
import com.airbnb.lottie.LottieAnimationView

/** Loads the animation at [url] (cached under [cacheKey]) and plays it once or, with [loop], repeatedly. */
fun LottieAnimationView.showLottie(url: String, cacheKey: String?, loop: Boolean) {
    setAnimationFromUrl(url, cacheKey)
    // A repeat count of 0 plays the animation once; INFINITE loops it until stopped.
    repeatCount = if (loop) ValueAnimator.INFINITE else 0
    playAnimation()
}
