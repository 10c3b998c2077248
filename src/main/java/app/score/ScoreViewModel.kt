/*
 * Holds the live values of a points-redemption screen and fills them from the checkout repository.
 * onPointsChanged reloads the points settings into calculator, then computes the maximum usable
 * points, the best figure and the applied total, in that order. The maximum lands in bestResult as
 * a (points, message) pair, which redeemPoints reads as its upper limit. Repository calls run on
 * Dispatchers.IO and results go out through postValue, so observers receive them later on the main
 * thread.
 */
package app.score

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.braronia.app.R
import app.actions.BaseViewModel
import app.checkout3.CheckoutSession
import app.loyalty.PointsCalculator
import app.points.ScoreCallbacks
import app.repository.CheckoutRepository
import app.util.CurrencyUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScoreViewModel(application: Application) : BaseViewModel(application), ScoreCallbacks {

    /**
     * Each lateinit field must be assigned before it is first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var countLive: MutableLiveData<Int>
    lateinit var countLiv2: MutableLiveData<String>
    lateinit var totalLive: MutableLiveData<Int>
    lateinit var submitScore: MutableLiveData<Int>
    lateinit var statusLive: MutableLiveData<Int>
    lateinit var highScoreLive: MutableLiveData<Int>
    lateinit var messageLive: MutableLiveData<Any>
    lateinit var loadData: MutableLiveData<Any?>

    /**
     * redeemPoints checks this value against the limits and passes it to wallet.setPointsUsed when
     * all checks succeed.
     */
    var currentScore = 0
    lateinit var scoreRepo: CheckoutRepository
    lateinit var rankLive: MutableLiveData<Int>
    lateinit var calculator: PointsCalculator
    lateinit var wallet: CheckoutSession
    lateinit var stateLive: MutableLiveData<Int>
    lateinit var eventLive: MutableLiveData<Int>
    /**
     * In these pairs, first is a points count and second is a message, or null when the count is
     * not positive.
     */
    lateinit var scoreResult: MutableLiveData<Pair<Int, String?>>
    lateinit var bestResult: MutableLiveData<Pair<Int, String?>>
    lateinit var roundResult: MutableLiveData<Pair<Int, String?>>
    lateinit var pendingResult: MutableLiveData<Pair<Int, String?>>
    lateinit var streakLive: MutableLiveData<Int>
    val loyaltyLive = MutableLiveData<String>()

    // What the points steps (loadAndCompare and the continuations of this package) call.
    /** The customer's usable points, shown as the balance. */
    val pointSubmitter get() = submitScore
    /** The points chosen, shown in the points field. */
    val scoreLiveData get() = rankLive

    /** Loads the points settings and rules again. */
    suspend fun loadData() = loadScoreData()

    /** The most points the order may take (posted with its message). */
    suspend fun submitScore(): Int = processSubmit()

    /** The best points figure (posted with its message). */
    suspend fun publishCount(): Int = processBest()

    /** The points already applied to the order. */
    suspend fun loadCount(): Int? = scoreRepo.getRoundTotal()

    /** Shows the worth of the chosen points and keeps them as the current score. */
    suspend fun updateHighScore() = parseAndShow(scoreLiveData.value?.toString())

    /** The most the chosen points may be worth: the order's subtotal. */
    fun loadValue(): Long? = wallet.subtotal

    /**
     * The two loads run one after the other, and calculator is updated only after both return, so
     * a throwing load leaves the old settings in place.
     */
    private suspend fun loadScoreData() {
        val config =
            withContext(Dispatchers.IO) {
                scoreRepo.loadPointsConfig()
            }
        val rules =
            withContext(Dispatchers.IO) {
                scoreRepo.loadPointsRules()
            }
        calculator.pointsConfig = config
        calculator.pointsRules = rules
    }

    /**
     * For example, 250 points with unit name U posts the pair (250, message built from "250 U"). A
     * count of 0 posts (0, null), which makes redeemPoints reject any positive score.
     */
    private suspend fun processSubmit(): Int {
        val total = withContext(Dispatchers.IO) {
            scoreRepo.getPointsTotal()
        }
        val count = withContext(Dispatchers.IO) {
            scoreRepo.getPointsCount()
        }
        val points = withContext(Dispatchers.IO) {
            scoreRepo.fetchRoundPoints(total, count)
        }
        val msg = if (points > 0)
            getApplication<Application>().getString(R.string.score_submit_msg)
                .format(points.toString() + " " + calculator.getUnitName())
        else null
        bestResult.postValue(Pair(points, msg))
        if (points > 0) {
            // This runs in a separately launched coroutine, so processSubmit returns without
            // waiting for the publish to finish.
            publishScore(points.toString())
            countLive.postValue(points)
        }
        return points
    }

    private suspend fun processBest(): Int {
        val points = withContext(Dispatchers.IO) {
            scoreRepo.getBestPoints()
        }
        val msg = if (points > 0)
            getApplication<Application>().getString(R.string.score_best_msg)
                .format(points.toString() + " " + calculator.getUnitName())
            else null
        // The best figure goes to roundResult, not bestResult, so redeemPoints never uses it as a
        // limit.
        roundResult.postValue(Pair(points, msg))
        return points
    }

    private suspend fun processTotals() {
        val roundTotal = withContext(Dispatchers.IO) {
            scoreRepo.getRoundTotal()
        }
        // The amount is formatted and posted with a "= " prefix, so a formatted amount F shows as
        // "= F".
        val amount = calculator.pointsToAmount(roundTotal, null)
        val formatted = CurrencyUtils.formatCurrency(amount)
        totalLive.postValue(roundTotal)
        val pref = "= $formatted"
        countLiv2.postValue(pref)
    }

    private fun publishScore(strPts: String) {
        viewModelScope.launch {
            scoreRepo.publishScore(strPts)
        }
    }

    /**
     * Settings are loaded first so the later steps use the fresh unit name and conversion. The
     * steps run sequentially, so an exception in one skips the rest.
     */
    override fun onPointsChanged() {
        viewModelScope.launch {
            loadScoreData()
            processSubmit()
            processBest()
            processTotals()
        }
    }

    /**
     * Removes this view model as a listener from both calculator and wallet when it is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        calculator.removeListener(this)
        wallet.removeListener(this)
    }
}
