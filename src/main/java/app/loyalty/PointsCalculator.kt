/*
 * Holds one shared set of loyalty settings and redemption rules and turns them into point values,
 * the points needed to cover a subtotal, and the MenuState a menu shows for redemption.
 * getInstance creates the single instance and is what sets its lateinit context and listener list,
 * so an instance made with the bare constructor fails on any call that reads them. Callers set
 * settings and rules through pointsConfig and pointsRules, and each calculation reads them afresh.
 * calculateAll then asks each registered listener that implements ScoreCallbacks to recompute.
 */
package app.loyalty

import android.content.Context
import com.braronia.app.R
import app.actions.BaseViewModel
import app.models.PointsConfig
import app.models.RedeemState
import app.models.RedemptionType
import logging.Logger2
import app.util.StringUtils
import menu.MenuState
import app.points.ScoreCallbacks
import kotlinx.coroutines.delay
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.roundToInt
import kotlin.math.roundToLong

class PointsCalculator {
    private var state : RedeemState? = null
    private var settings : PointsConfig? = null
    private lateinit var listeners : ArrayList<BaseViewModel>
    private lateinit var context : Context

    val canRedeem : Boolean
        get() {
            // False when there are no rules, the rules are inactive, or the balance is missing or
            // its isAvailable is not exactly true.
            return state != null && state!!.isActive() && state!!.balance()?.isAvailable == true
        }

    fun pointsValueFor(pointsAmount: Int, maxPoints : Long?) : Long {
        // A missing, zero or negative unit size becomes 1, so the division below never divides by
        // zero.
        val unitSize = this.settings?.unitSize()?.let { if (it > 0) it else 1 } ?: 1
        // Value is pointsValue × amount / unitSize, rounded half up to a whole number because the
        // dividend has scale 0: pointsValue 5, 250 points and unit 100 give 1250/100 = 12.5, so
        // 13. Without settings the value is 0.
        val points = BigDecimal(this.settings?.pointsValue() ?: 0).multiply(BigDecimal(pointsAmount)).divide(BigDecimal(unitSize), RoundingMode.HALF_UP).toDouble().roundToLong()
        // Capped at maxPoints only when StringUtils.hasValue accepts it and it is lower.
        return if (StringUtils.hasValue(maxPoints) && maxPoints!! < points) maxPoints else points
    }

    fun getRedemptionType() : RedemptionType {
        return try {
            if (StringUtils.isNotEmpty(this.state?.redemptionTypeName()))
                // A name that matches no enum constant throws, and the catch below logs it and
                // falls back to subtotal.
                RedemptionType.valueOf(state!!.redemptionTypeName()!!)
            else RedemptionType.subtotal
        } catch (ex: Exception) {
            Logger2.error(ex)
            RedemptionType.subtotal
        }
    }

    fun pointsToUse(subtotal: Long, ptsAmount: Int) : Int? {
        val percent = this.settings?.percentCover() ?: 100
        // This is the part of the subtotal that points may pay for, 100% by default: 50% of 1999
        // is 999.5, rounded half up to 1000.
        val subToCover = BigDecimal(percent).multiply(BigDecimal(subtotal)).divide(BigDecimal(100), RoundingMode.HALF_UP).toDouble().roundToLong()
        Logger2.debug("subtotal $subtotal subToCover $subToCover percent $percent")
        val ptsValue = this.pointsValueFor(ptsAmount, null)
        Logger2.debug("points amount $ptsValue")
        return if (subToCover < ptsValue && ptsValue != 0L) {
            // When all the points are worth more than that part, only a proportional share is
            // used, rounded up: covering 1000 with 500 points worth 1250 gives 500000/1250 = 400.
            // The zero check keeps the division defined; in every other case all points are used.
            BigDecimal(subToCover).multiply(BigDecimal(ptsAmount)).divide(BigDecimal(ptsValue), RoundingMode.UP).toDouble().roundToInt().also { Logger2.debug("maxPtsToUse $it") }
        } else ptsAmount
    }

    fun getMaxPoints() : Int? {
        // Gives 0 both when there are no settings and when they set no maximum, so this never
        // returns null.
        return this.settings?.maxPoints() ?: 0
    }

    fun hasSettings() : Boolean {
        return this.settings != null
    }

    fun getPointsLabel() : String {
        // Falls back to the app's points string when there are no settings or they carry no label.
        return this.settings?.label() ?: this.context.getString(R.string.points_str)
    }

    fun getRedemptionResult(showLocationOverlay: Boolean, showToastMessage: Boolean, balance: Long) : MenuState {
        // Without redeemable rules nothing is applied and no message is shown.
        if (!this.canRedeem)
            return MenuState(0, showLocationOverlay, null)

        return when {
            // Branches are tried in order. Here only an explicit false from allowsPartial,
            // together with a wanted toast, blocks redemption.
            this.settings != null && this.settings!!.allowsPartial() == false && showToastMessage == true ->
                MenuState(0, showLocationOverlay, String.format(this.context.getString(R.string.cannot_apply_remove), getPointsLabel(), getPointsLabel()))
            StringUtils.hasValue(this.state?.pointsAmount()) ->
                MenuState(this.state?.pointsAmount()!!, showLocationOverlay, getPointsLabel())
            StringUtils.hasValue(this.state?.percentage()) -> {
                // Takes a percentage of the balance, kept first to two decimals and then rounded
                // to an int: 25% of 1000 is 250.00, so 250; 15% of 333 is 49.95, so 50.
                val amountToUse = BigDecimal(balance).multiply(BigDecimal(this.state?.percentage()!!)).divide(BigDecimal(100), 2, RoundingMode.HALF_UP).toDouble().roundToInt()
                val minSubtotal = this.settings?.minSubtotal() ?: 0
                // A minimum above the computed amount replaces that amount and adds a message
                // naming the minimum.
                if (StringUtils.hasValue(minSubtotal) && minSubtotal > amountToUse)
                    MenuState(minSubtotal, showLocationOverlay,
                        String.format(this.context.getString(R.string.minimum_earned_to_redeem), getPointsLabel(), minSubtotal))
                else MenuState(amountToUse, showLocationOverlay, getPointsLabel())
            }
            else -> MenuState(0, showLocationOverlay, String.format(String.format(this.context.getString(R.string.require_menu_text_loyalty), getPointsLabel())))
        }
    }

    fun addListener(listener: BaseViewModel?) {
        listener?.let {
            // Null listeners are ignored, and each listener is stored only once.
            if (!this.listeners.contains(it))
                this.listeners.add(it)
        }
    }

    fun removeListener(listener: BaseViewModel?) {
        listener?.let {
            if (this.listeners.contains(listener))
                this.listeners.remove(listener)
        }
    }

    /** The loyalty settings, when the location has any. */
    val config: PointsConfig? get() = settings

    // What the loyalty points screen (app.score.ScoreViewModel) reads and sets.
    var pointsConfig: PointsConfig?
        get() = settings
        set(value) { settings = value }
    /**
     * Setting either property changes later results, but listeners hear of it only when
     * calculateAll runs.
     */
    var pointsRules: RedeemState?
        get() = state
        set(value) { state = value }

    fun getUnitName(): String = getPointsLabel()

    fun pointsToAmount(points: Int, maxPoints: Long?): Long = pointsValueFor(points, maxPoints)

    /** The points the rules let the customer use now. */
    fun currentPoints(): Int? = state?.pointsAmount()

    /** Every listening points screen reckons its figures again. */
    fun calculateAll() = ArrayList(listeners).forEach { (it as? ScoreCallbacks)?.onPointsChanged() }

    /** [calculateAll], tried again after [delayMs] up to [retries] times while it fails. */
    suspend fun calculateWithRetry(delayMs: Long, retries: Int) {
        // At most retries tries swallow failures and return at the first success. One last call
        // after them lets its exception reach the caller, so retries 0 means a single plain call.
        repeat(retries) {
            try {
                return calculateAll()
            } catch (ex: Exception) {
                Logger2.error(ex)
                // Waits before the next try.
                delay(delayMs)
            }
        }
        calculateAll()
    }

    companion object {
        /**
         * Volatile, so a thread that reads it outside the lock sees a fully set up instance.
         */
        @Volatile private var instance: PointsCalculator? = null

        @JvmStatic
        fun getInstance(context: Context): PointsCalculator =
            instance ?: synchronized(this) {
                instance ?: PointsCalculator().also {
                    // The application context is kept when there is one, so the singleton does not
                    // hold on to the caller's own context.
                    it.context = context.applicationContext ?: context
                    it.listeners = ArrayList()
                    instance = it
                }
            }
    }
}
