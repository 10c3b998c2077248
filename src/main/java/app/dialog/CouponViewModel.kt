package app.dialog

import android.app.Application
import androidx.lifecycle.W_2
import androidx.lifecycle.viewModelScope
import app.actions.BaseViewModel
import app.event.Event
import app.repository.AccountRepository
import app.result.ApiResult
import app.resource.Resource
import app.timer.CouponCountDownTimer
import kotlinx.coroutines.launch

/**
 * Holds the coupon code screen state. Each coupon load updates stateData, messageData and
 * resultData, and the read-only accessors return those same objects.
 */
class CouponViewModel(app: Application, val repository: AccountRepository) :
    BaseViewModel(app) {

    var countDownTimer: CouponCountDownTimer? = null
    val stateData = W_2<Resource>()

    val state: W_2<Resource>
        get() = stateData

    val messageData = W_2<ApiResult<*>>()
    val message: W_2<ApiResult<*>>
        get() = messageData

    /**
     * The result is wrapped in Event, so a failure can be handled once instead of again each time
     * an observer attaches.
     */
    val resultData = W_2<Event<ApiResult<*>>>()
    val result: W_2<Event<ApiResult<*>>>
        get() = resultData

    override fun h() {
        super.h()
    }

    fun loadCoupon() {
        // Starts in viewModelScope, so clearing the view model cancels a load that is still
        // running.
        viewModelScope.launch { CouponLoadLauncher(this@CouponViewModel).start() }
    }
}
