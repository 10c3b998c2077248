package app.timer

import android.os.CountDownTimer
import app.dialog.CouponViewModel

/** Counts down the [seconds] a loyalty code is valid, then loads a new code. */
class CouponCountDownTimer(private val viewModel: CouponViewModel, seconds: Int) : CountDownTimer(seconds * 1000L, 1000L) {
    /**
     * Nothing happens per tick; only the end matters.
     */
    override fun onTick(millisUntilFinished: Long) {}

    /**
     * Loads the next code when time runs out; a count of 0 or less finishes at once.
     */
    override fun onFinish() = viewModel.loadCoupon()
}
