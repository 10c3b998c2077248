/*
 * Holds what a coupon dialog observes: load state, message and one-shot result events, plus the
 * active countdown timer. loadCoupon runs the load in viewModelScope, so clearing the view model
 * cancels it. Each public property returns its Data backing field, which CouponCodeLoader writes.
 */
package app.dialog

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.actions.BaseViewModel
import app.event.Event
import repository.AccountRepository
import app.resource.Result as ApiResult
import app.resource.Resource
import app.timer.CouponCountDownTimer
import kotlinx.coroutines.launch

class CouponViewModel(app: Application, val repository: AccountRepository) :
    BaseViewModel(app) {

    /**
     * CouponCodeLoader cancels this at the start of every load.
     */
    var countDownTimer: CouponCountDownTimer? = null
    val stateData = MutableLiveData<Resource<*>>()

    val state: MutableLiveData<Resource<*>>
        get() = stateData

    val messageData = MutableLiveData<ApiResult<*>>()
    val message: MutableLiveData<ApiResult<*>>
        get() = messageData

    val resultData = MutableLiveData<Event<ApiResult<*>>>()
    override val result: MutableLiveData<Event<ApiResult<*>>>
        get() = resultData

    override fun onCleared() {
        super.onCleared()
    }

    fun loadCoupon() {
        viewModelScope.launch { CouponLoadLauncher(this@CouponViewModel).start() }
    }
}
