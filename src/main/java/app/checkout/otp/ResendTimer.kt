package app.checkout.otp

import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Countdown before a one-time code may be sent again, owned by [owner]; [kind] names the screen.
 * [secondsLeft] counts down to 0, when resending is allowed.
 */
class ResendTimer(val owner: ViewModel, val kind: Int) : CountDownTimer(60_000L, 1_000L) {
    val secondsLeft = MutableLiveData<Long>()

    /**
     * Whole seconds, rounded down: 59,400 ms left posts 59.
     */
    override fun onTick(millisUntilFinished: Long) = secondsLeft.postValue(millisUntilFinished / 1000)

    /**
     * 0 is the value that allows resending, so it is posted on finish whatever the last tick
     * showed.
     */
    override fun onFinish() = secondsLeft.postValue(0L)
}
