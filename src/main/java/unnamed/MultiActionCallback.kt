/*
 * Routes one-argument callbacks by an integer kind, casting the two stored values to whatever each
 * branch needs. Kinds 0 and 1 drive a LocationViewModel's mediator: kind 0 re-attaches a local
 * source and, when a reload is wanted, adds a network source whose answer goes to ResponseHandler
 * kind 0, while kind 1 emits an error built from a failed response. Kind 2 updates a
 * StepOneFragment's points section from a Result, kind 3 launches a cards loader, and kinds 4 and
 * above build liveData blocks for profile and session coroutines.
 */
package unnamed

import app.account2.ProfileUserCoroutine
import app.account2.ProfileViewModel
import app.account2.SessionStartCoroutine
import app.account2.VerifyViewModel
import android.app.Application
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.cards.CardsViewModel
import app.cards.LocationCardsLoader
import app.address.sync.CheckoutViewModel
import com.braronia.app.R
import com.braronia.app.checkout.step_one.StepOneFragment
import com.braronia.app.core.models.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.braronia.app.core.data.fetch.ApiErrorResponse
import app.resource.Resource
import app.resource.Result
import app.resource.Status
import app.resource.Success

/**
 * Each branch casts primary, secondary and the argument without checks, so pairing a kind with the
 * wrong values fails with a ClassCastException.
 */
class MultiActionCallback(
    val __kind: Int,
    val primary: Any?,
    val secondary: Any?,
) : (Any?) -> Any? {

    /**
     * Returns Unit for kinds 0 to 3 and the built LiveData otherwise; any kind above 4, or below
     * 0, takes the last branch.
     */
    override fun invoke(_result: Any?): Any? {

        return when (__kind) {
            0 -> {
                val receiver = primary as LocationViewModel
                val dbSource = secondary as LiveData<Any?>
                val mediator = receiver.mediator as MediatorLiveData<Any?>
                // The source must be removed first, because MediatorLiveData rejects a second
                // addSource of the same source with a different observer.
                mediator.removeSource(dbSource)
                if (receiver.shouldReload(_result)) {
                    // While the new source is fetched, the local source keeps feeding the
                    // mediator, wrapped as loading (ResultForwarder kind 1).
                    val other = receiver.createSource()
                    mediator.addSource(dbSource, FunctionObserver(0, ResultForwarder(receiver, 1)))
                    // ResponseHandler kind 0 receives both sources so it can detach them once the
                    // response arrives.
                    mediator.addSource(other, FunctionObserver(0, ResponseHandler(receiver, 0, other, dbSource)))
                } else {
                    // With no reload, local values are forwarded as success from now on.
                    mediator.addSource(dbSource, FunctionObserver(0, ResultForwarder(receiver, 0)))
                }
                Unit
            }

            1 -> {
                val receiver = primary as LocationViewModel
                val response = secondary as ApiErrorResponse<*>
                // The data is whatever value this observer last received, so cached data can be
                // shown alongside the failed response's message.
                receiver.emit(Resource(Status.ERROR, _result, response.message))
                Unit
            }

            2 -> {
                val receiver = primary as StepOneFragment
                val viewModel = secondary as CheckoutViewModel
                // A null state, or any state other than Success, falls to the else branch and
                // shows the redeem text.
                val state = _result as Result<*>?
                val pointsEarned = viewModel.pointsEarnedView
                if (state is Success<*>) {
                    receiver._binding!!.secondToggleSet.layoutPointsEarned.visibility = View.VISIBLE
                    val earnText = receiver.getString(R.string.earn_points_text)
                    receiver._binding!!.secondToggleSet.tvPointsEarned.text =
                        String.format(earnText, pointsEarned.value)
                    receiver._binding!!.secondToggleSet.tvRedeemPoints.visibility = View.GONE
                    // Both labels read the same Pair payload; a null payload sets both texts to
                    // null.
                    val first = state.data as Pair<*, *>?
                    receiver._binding!!.secondToggleSet.tvPointsFirst.text = first?.first as String?
                    val second = state.data as Pair<*, *>?
                    receiver._binding!!.secondToggleSet.tvPointsSecond.text = second?.second as String?
                } else {
                    receiver._binding!!.secondToggleSet.layoutPointsEarned.visibility = View.GONE
                    receiver._binding!!.secondToggleSet.tvRedeemPoints.visibility = View.VISIBLE
                    val redeemText = receiver.getString(R.string.redeem_points_text)
                    receiver._binding!!.secondToggleSet.tvRedeemPoints.text =
                        String.format(redeemText, pointsEarned.value)
                }
                Unit
            }

            3 -> {
                val receiver = primary as CardsViewModel
                val mediatorLocationCards = secondary as MediatorLiveData<*>
                val cards = _result as List<*>
                // Launching in viewModelScope ties the loader's lifetime to the view model, which
                // cancels it when cleared.
                receiver.viewModelScope.launch(
                    block = LocationCardsLoader(mediatorLocationCards as MediatorLiveData<Resource<ArrayList<com.braronia.app.core.models.LocationCards>>>, receiver, cards as List<com.braronia.app.core.models.Location>).block()
                        as suspend CoroutineScope.() -> Unit
                )
                Unit
            }

            4 -> {
                val receiver = primary as Application
                val viewModel = secondary as ProfileViewModel
                // The built LiveData is returned; its block runs only once the LiveData has an
                // active observer.
                val user = _result as User?
                liveData(
                    block = ProfileUserCoroutine(receiver, user, viewModel, null)
                        as suspend LiveDataScope<Any?>.() -> Unit
                )
            }

            else -> {
                val receiver = primary as Application
                val viewModel = secondary as VerifyViewModel
                val user = _result as User?
                liveData(
                    block = SessionStartCoroutine(receiver, user, viewModel, null)
                        as suspend LiveDataScope<Any?>.() -> Unit
                )
            }
        }
    }
}

/** The loader as the block of a coroutine. */
private fun LocationCardsLoader.block(): suspend CoroutineScope.() -> Unit = { load() }
