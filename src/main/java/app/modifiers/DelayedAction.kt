/*
 * Runs one deferred UI step, picked by kind, on a target that is cast to the screen type matching
 * that kind, so a mismatched pair fails with ClassCastException. DetailObserver posts kind 0 with
 * its fragment 300 ms after an item loads.
 */
package app.modifiers

import android.view.View
import android.widget.FrameLayout
import com.braronia.app.splash.SplashActivity
import com.braronia.app.user.delete.DeleteAccountActivity
import com.braronia.app.user.signup.SignUpFragment
import app.account.AccountFragment
import app.checkout4.NotificationBadgeFragment
import logging.Logger2
import app.order.OrderDetailFragment
import com.braronia.app.R

class DelayedAction(private val target: Any?, private val kind: Int) : Runnable {
  override fun run() {
    when (kind) {
      0 -> {
        val u = target as ModifierFragment
        val b = u.binding!!
        val c = b.recyclerModifierGroup
        c.visibility = View.VISIBLE
        u.hideProgress()
      }

      1 -> {
        val u = target as AccountFragment
        // Acts only while the fragment is resumed. Any exception from reading binding or stopping
        // the loader is logged instead of crashing.
        if (u.isResumed) {
          try {
            val b = u.binding!!
            (b.loadingContainer as FrameLayout).visibility = View.GONE
            val b1 = u.binding!!
            b1.loadingView.stop()
          } catch (e: Exception) {
            Logger2.e(e)
          }
        }
      }

      2 -> {
        val u = target as NotificationBadgeFragment
        u.dismiss()
      }

      3 -> {
        val u = target as OrderDetailFragment
        u.navigator.show(u.getString(R.string.order_updated))
      }

      4 -> {
        val u = target as DeleteAccountActivity
        // The fade passed to overridePendingTransition applies to the transition begun by the
        // startActivity call just before it. finish then removes this screen from the back stack.
        u.startActivity(SplashActivity.newIntent(u, null))
        u.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        u.finish()
      }

      else -> {
        // Every kind outside 0 to 4 lands here.
        val u = target as SignUpFragment
        u.onDelayElapsed()
      }
    }
  }
}
