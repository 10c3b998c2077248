/*
 * Handles values delivered through observers, chosen by an integer kind, with an owner and two
 * further values cast per branch. Kind 0 completes the load that MultiActionCallback kind 0
 * starts: it detaches both sources, and either publishes a successful body and runs a reload block
 * on Main, runs an empty-result block on Main, or re-attaches the local source to report an error.
 * Kind 1 shows or hides a SummaryFragment's tip section, kind 2 gives each location a whole-mile
 * distance from a point and publishes the list sorted, and other kinds build a liveData for
 * category items.
 */
package unnamed

import android.app.Application
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import com.braronia.app.R
import com.braronia.app.checkout.summary.SummaryFragment
import com.braronia.app.core.data.fetch.ApiResponse
import com.braronia.app.core.data.fetch.ApiSuccessResponse
import com.braronia.app.core.models.Location
import app.home.CategoryItemsLoader
import app.home.LocationViewModel2 as ItemsUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger2 as Logger
import app.repository.AppRepository
import com.braronia.app.core.data.fetch.ApiEmptyResponse
import com.braronia.app.core.data.fetch.ApiErrorResponse
import app.resource.AreaMinError
import app.resource.Failure
import app.resource.Resource
import app.resource.Result
import app.resource.Success
import summary.TipAdapter
import util.isNotNullOrEmpty

class ResponseHandler(
    val owner: Any?,
    val __kind: Int,
    val primary: Any?,
    val secondary: Any?,
) : (Any?) -> Any? {

    /**
     * Returns Unit for kinds 0 to 2 and the built LiveData for any other kind.
     */
    override fun invoke(__response: Any?): Any? {
        return when (__kind) {
            0 -> {
                val receiver = owner as LocationViewModel
                val apiResponse = primary as LiveData<Any?>
                val dbSource = secondary as LiveData<Any?>
                val response = __response as ApiResponse<*>
                val mediator = receiver.mediator as MediatorLiveData<Any?>
                // Both sources leave the mediator before any branch runs; only the error branch
                // adds one back here.
                mediator.removeSource(apiResponse)
                mediator.removeSource(dbSource)

                when (response) {
                    is ApiSuccessResponse<*> -> {
                        (receiver.scope as CoroutineScope).launch {
                            // The body is published before the reload block is dispatched to Main,
                            // in that order within one coroutine.
                            receiver.publish(response.body)
                            withContext(
                                Dispatchers.Main,
                                SuccessReloadBlock(receiver, null) as suspend CoroutineScope.() -> Unit
                            )
                        }
                    }
                    is ApiEmptyResponse<*> -> {
                        (receiver.scope as CoroutineScope).launch {
                            withContext(
                                Dispatchers.Main,
                                EmptyReloadBlock(receiver, null) as suspend CoroutineScope.() -> Unit
                            )
                        }
                    }
                    is ApiErrorResponse<*> -> {
                        // After reset, the local source is observed again and its next value is
                        // emitted as an error carrying the response message.
                        receiver.reset()
                        mediator.addSource(dbSource, FunctionObserver(0, MultiActionCallback(1, receiver, response)))
                    }
                }
                Unit
            }
            1 -> {
                val fragment = owner as SummaryFragment
                val view = primary as TipAdapter
                val state = __response as Result<*>?
                if (state is Success<*>) {
                    // A null or empty list hides the whole tip layout.
                    if ((state.data as Collection<*>?).isNotNullOrEmpty()) {
                        fragment.binding!!.layoutTips.visibility = View.VISIBLE
                        fragment.binding!!.tipsRecycler.visibility = View.VISIBLE
                        fragment.binding!!.layoutCustomTip.visibility = View.VISIBLE
                        fragment.binding!!.tvOnlyCashTip.visibility = View.GONE
                        // The adapter gets the list as is and redraws all rows.
                        view.items = state.data!! as List<Nothing>
                        view.notifyDataSetChanged()
                    } else {
                        fragment.binding!!.layoutTips.visibility = View.GONE
                    }
                } else if (state is Failure) {
                    val str = state.message
                    if (str != null) {
                        fragment.binding!!.layoutTips.visibility = View.VISIBLE
                        fragment.binding!!.tipsRecycler.visibility = View.GONE
                        fragment.binding!!.layoutCustomTip.visibility = View.GONE
                        fragment.binding!!.tvOnlyCashTip.visibility = View.VISIBLE
                        fragment.binding!!.tvOnlyCashTip.text = str
                    } else {
                        fragment.binding!!.layoutTips.visibility = View.GONE
                    }
                }

                // refreshTips runs after every state, loading included.
                fragment.refreshTips()
                Unit
            }
            2 -> {
                val mutableLocations = owner as MutableLiveData<Any?>
                val repos = primary as AppRepository
                val currentLatLng = secondary as LatLng
                val locations = __response as List<Location>
                for (location in locations) {
                    val helper = repos.locationHelper
                    val lat = location.lat
                    val lng = location.lng
                    // Stored coordinates are used only when both are present and not NaN;
                    // otherwise the address is geocoded, and a location with no address gets a
                    // Failure naming it.
                    var result: Result<*> = if (lat != null && !lat.isNaN() && lng != null && !lng.isNaN()) {
                        Success(LatLng(lat, lng))
                    } else {
                        val address = location.address
                        if (!address.isNullOrEmpty()) {
                            helper.geocode(address)
                        } else {
                            val text = helper.context.getString(R.string.location_address_missing)
                            Failure(String.format(text, location.name))
                        }
                    }
                    // Failure and AreaMinError pass through; a Success with a null point, or any
                    // other result from geocoding, becomes AreaMinError.
                    if (result !is Failure && result !is AreaMinError) {
                        result = if (result is Success<*>) {
                            val point = result.data as LatLng?
                            if (point == null) {
                                AreaMinError(R.string.generic_error_text)
                            } else {
                                // Truncated to whole meters, then to whole miles: 5000 m gives
                                // 5000 / 1609 = 3 miles, and anything under 1609 m gives 0.
                                val distanceM = SphericalUtil.computeDistanceBetween(currentLatLng, point).toLong()
                                // whole miles, rounded down
                                val distanceMiles = distanceM / 1609
                                val tree = Logger.tree
                                tree.log("location " + location.name)
                                tree.log("distance in meters  $distanceM")
                                tree.log("distance in miles $distanceMiles")
                                Success(distanceMiles.toDouble())
                            }
                        } else {
                            AreaMinError(R.string.generic_error_text)
                        }
                    }
                    // Failed locations keep whatever distance they already held.
                    if (result is Success<*>) {
                        location.distance = result.data as Double?
                    }
                }
                // Sorting happens after every distance is set; setValue, unlike postValue, must be
                // called on the main thread.
                mutableLocations.setValue(locations.sortedWith(androidx.coordinatorlayout.widget.LocationDistanceComparator(7)).toMutableList())
                Unit
            }
            else -> {
                val viewModel = owner as ItemsUiState
                val repos = primary as AppRepository
                val app = secondary as Application
                val triple = __response as Triple<*, *, *>
                // Only the first and third elements of the triple feed the loader.
                val flag = triple.first as Boolean?
                val resource = triple.third as Resource<*>?
                liveData(
                    block = CategoryItemsLoader(resource as Resource<Pair<List<app.home.CategoryTab>, Int>>?, viewModel, flag, repos, app).block()
                        as suspend LiveDataScope<Any?>.() -> Unit
                )
            }
        }
    }

}

/** The loader as the block of a liveData builder. */
private fun CategoryItemsLoader.block(): suspend LiveDataScope<Any?>.() -> Unit = { load(this as LiveDataScope<Resource<Any?>>) }
