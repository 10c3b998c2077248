/*
 * Holds one checkout in a process-wide singleton: cart store, user, address, order type, payment
 * method, coupon, points, tip and the scheduled time. Amounts are in cents and are worked out
 * again on every read. subtotal, deliveryFee, updateServiceFee and taxAmount feed total, and total
 * plus tip gives grandTotal. Some of these getters write state back: applyPoints may lower
 * pointsToUse, updateServiceFee stores its result in the settings, and availableOrderTypes may
 * change selectedOrderType. Each change is pushed to the registered view models through notify
 * methods that log any exception. getInstance must run first so that context and cartStore exist,
 * and setSettings supplies checkoutSettings and pricing, which most of the rules read.
 */
package app.checkout3

import android.content.Context
import android.util.Patterns
import app.actions.BaseViewModel
import cards.CardEntity
import app.cart.CartStore
import com.braronia.app.R
import com.braronia.app.core.models.Address
import com.braronia.app.core.models.CheckoutSettings
import com.braronia.app.core.models.User
import app.util.CurrencyUtils.HUNDRED
import app.util.CurrencyUtils.toCents as dollarsToCents
import app.util.CurrencyUtils.formatCurrency
import app.util.CurrencyUtils.percentOf
import app.data.points.AreaGeometry
import app.loyalty.PointsCalculator
import result.ResultState
import app.pricing.PriceHistoryUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger2.logger
import app.models.OrderResponse
import ordertype.BelowMinAmount
import ordertype.MaxAmountExceeded
import ordertype.OrderTypeCheck
import ordertype.OrderTypeUnavailable
import ordertype.OrderTypeValid
import app.payment.PaymentHint
import app.payment.PaymentMethod
import app.payment.PaymentType
import app.validation.AreaValidation
import app.resource.Failure
import app.resource.Result
import app.resource.Success
import app.models.AddressRequest
import app.models.DeliveryArea
import app.models.Discount2
import app.models.OrderType
import app.models.ServiceConfig
import app.models.ServiceFee
import app.models.SpecialInstructions
import app.models.TipOptions
import app.util.StringUtils.hasText
import app.util.StringUtils.hasValue
import app.util.StringUtils.isEmpty as isEmptyOrNull
import app.validation.InputValidator
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.roundToLong

class CheckoutSession {

    companion object {
        @Volatile private var instance: CheckoutSession? = null

        /** The one session of the app, with its cart store. */
        @JvmStatic
        fun getInstance(context: Context): CheckoutSession =
            instance ?: synchronized(this) {
                instance ?: CheckoutSession().also {
                    // Keeps the application context, which lives as long as the process, and falls
                    // back to the given context only when that is null.
                    it.context = context.applicationContext ?: context
                    it.cartStore = CartStore.getInstance(context)
                    it.priceCalculator = AreaGeometry.getInstance(context)
                    instance = it
                }
            }
    }

    /**
     * Created in init. Each notify method wraps its whole loop in one try, so a listener that
     * throws stops the loop and the listeners after it are not called for that event.
     */
    private lateinit var listeners: ArrayList<BaseViewModel>
    lateinit var context: Context
    /**
     * Starts as an empty CheckoutSettings and is replaced as a whole by setSettings, so a service
     * fee value computed before the replacement is lost with the old object.
     */
    var checkoutSettings: CheckoutSettings = CheckoutSettings()
    lateinit var cartStore: CartStore
    private var pendingCardToken: String? = null
    internal var priceCalculator: AreaGeometry? = null
    internal val mDispatcher = Dispatchers.IO
    /**
     * The tip in cents, set by setTipAmount. The tip getter reads it only while tip options exist
     * and total is above zero; reset and clear set it back to null.
     */
    private var tipAmount: Long? = null
    var address: Address? = null
        internal set
    /**
     * Points the user asked to spend. applyPoints may rewrite this to a smaller count when their
     * value exceeds the subtotal, so it can change whenever total or taxAmount is read.
     */
    private var pointsToUse: Int? = null
    /** The points the order uses (none: 0). */
    val pointsUsed: Int get() = pointsToUse ?: 0
    private var defaultOrderTypeName: String? = null
    /**
     * Copied from setSettings' delivery argument. It decides whether availableOrderTypes appends a
     * default order type and what onDemandDeliveries reports.
     */
    private var scheduled: Boolean? = null
    var specialInstructionsText: String? = null
    var scheduledTime: AddressRequest? = null
        private set
    var timeZone: String? = null
    private var pendingOrder: OrderResponse? = null
    /** The order placed last, which the confirmation shows; a reset keeps it. */
    var placedOrder: OrderResponse? = null
    var selectedOrderType: OrderType? = null
    /**
     * Set by setSettings. It supplies the minimum and maximum amounts, the card and cash switches
     * read by buildPaymentMethods, and the list availableOrderTypes filters against.
     */
    private var pricing: ServiceConfig? = null
    /** The menu's minimum and maximum amounts. */
    val pricingRules: ServiceConfig? get() = pricing
    var selectedPayment: PaymentMethod? = null
    var user: User? = null
        internal set

    /**
     * A delivery area whose fee deliveryFee uses when no flat fee is set; clear drops it.
     */
    internal var smallOrderFee: DeliveryArea? = null
    var coupon: Discount2? = null
    var cardInfo: CardEntity? = null
        internal set

    /**
     * Returns the cents value of the points in use and writes the effective point count back to
     * pointsToUse. When that value exceeds subtotal, newAmount works out to exactly the subtotal,
     * and the count becomes config.points × subtotal / config.amount, rounded up. With 10 points
     * per 3 and a subtotal of 250, that is 2500 / 3 = 833.33, stored as 834 points. The value
     * returned is then that count's own value, not the subtotal.
     */
    fun applyPoints(): Long {
        val subtotalWithoutPts = subtotal
        val pointsCalculator = PointsCalculator.getInstance(context)

        val usePointsValue = pointsCalculator.pointsValueFor(pointsToUse ?: 0, null)
        val finalAmount: Long
        var points: Int
        if (subtotalWithoutPts < usePointsValue) {
            // too much points
            val overPtsValue = (usePointsValue - subtotalWithoutPts)
            val newAmount = (usePointsValue - overPtsValue)
            logger.debug("overPtsValue " + overPtsValue)

            logger.debug("newAmount " + newAmount)

            val config = pointsCalculator.config
            val amount = config?.amount
            // Dividing by config.amount needs it above zero; a missing config or amount gives 0
            // points instead.
            points = if (config != null && amount != null && amount > 0) {
                // Both factors have scale 0, so divide with RoundingMode.UP keeps scale 0 and
                // rounds any fraction up to the next whole point.
                BigDecimal(config.points).multiply(BigDecimal(newAmount))
                    .divide(BigDecimal(amount), RoundingMode.UP).toDouble().roundToInt()
            } else {
                0
            }
            finalAmount = pointsCalculator.pointsValueFor(points, null)
            logger.debug("points $points finalAmount $finalAmount")
        } else {
            // good points
            points = if (hasValue(pointsToUse)) pointsToUse!! else 0
            finalAmount = usePointsValue
        }
        // The count is stored as null when hasValue rejects it; pointsUsed then reports 0.
        pointsToUse = if (hasValue(points)) points else null
        logger.debug("usePoints $pointsToUse finalAmount $finalAmount")
        return finalAmount
    }

    /**
     * Computes the service fee in cents, stores it in servicesFee.calculatedValue and returns that
     * same object, or null when the settings have no service fee. The fee applies unless the
     * selected order type reports hasServiceFee() as false, so with no order type selected it
     * applies. A type other than "amount" or "percent" gives 0.
     */
    fun updateServiceFee(): ServiceFee? {
        var serviceFee: Long = 0
        if (selectedOrderType?.hasServiceFee() != false) {
            if ("amount" == checkoutSettings?.servicesFee?.getType()) {
                serviceFee = dollarsToCents(checkoutSettings?.servicesFee?.getAmount() ?: 0.0)
            } else if ("percent" == checkoutSettings?.servicesFee?.getType()) {
                // The percent fee is taken from the raw cart total, before the coupon or points
                // are taken off.
                val cartTotal: Long = cartStore.getCartTotal()
                // If HUNDRED holds 100, then 2.5 percent of 1999 cents is 4997.5 / 100 = 49.975.
                // HALF_UP at two decimals makes that 49.98, and roundToLong then gives 50.
                serviceFee = BigDecimal(
                    (checkoutSettings?.servicesFee?.getAmount() ?: 0.0) * cartTotal
                ).divide(HUNDRED, 2, RoundingMode.HALF_UP).toDouble().roundToLong()
                logger.debug("calcService $serviceFee")
            }
        }
        checkoutSettings?.servicesFee?.calculatedValue = serviceFee
        return checkoutSettings?.servicesFee
    }

    /**
     * After a delivery estimate: with its answer the fee is computed again; without one (an
     * error, or no estimate) the fee is cleared.
     */
    fun updateServiceFee(estimate: AddressRequest?): ServiceFee? {
        if (estimate != null) return updateServiceFee()
        checkoutSettings?.servicesFee?.calculatedValue = 0L
        return checkoutSettings?.servicesFee
    }

    /** The last delivery estimate answered (its time and when it was fetched). */
    val lastEstimate: AddressRequest? get() = scheduledTime

    fun notifyDeliveryChanged() {
        // Listeners receive one pair per event: whether the selected order type delivers, and the
        // current address, which may be null.
        val pair = Pair(this.isDelivery, this.address)
        try {
            for (listener in listeners) {
                listener.onDeliveryChanged(pair)
            }
        } catch (ex: Exception) {
            logger.error(ex)
        }
    }

    fun notifyResult(result: Result<*>) {
        try {
            for (listener in listeners) {
                listener.onResult(result)
            }
        } catch (ex: Exception) {
            logger.error(ex)
        }
    }

    fun notifyInstructions() {
        try {
            for (l in listeners) {
                // fills the instructions text from the stored value if it is empty
                getSpecialInstructions()?.text
                l.onInstructionsChanged()
            }
        } catch (ex: Exception) {
            logger.error(ex)
        }
    }

    /**
     * Reading availableOrderTypes may change selectedOrderType. Payment methods and the delivery
     * pair are sent after that, so they reflect the order type the getter settled on.
     */
    fun notifyCheckoutChanged() {
        try {
            for (listener in listeners) {
                listener.onOrderTypesChanged(availableOrderTypes)
            }
        } catch (ex: Exception) {
            logger.error(ex)
        }
        refreshPaymentMethods()
        notifyDeliveryChanged()
    }

    fun refreshPaymentMethods() {
        // The paymentMethods getter rebuilds the list and may clear selectedPayment. It is read
        // once before the loop, so every listener gets the same list and the selection as it
        // stands after the rebuild.
        val paymentMethods = this.paymentMethods
        try {
            for (listener in listeners) {
                listener.onPaymentMethodsChanged(paymentMethods)
                listener.onPaymentMethodSelected(selectedPayment)
            }
        } catch (ex: Exception) {
            logger.error(ex)
        }
    }

    /**
     * Checks the raw cart total against the limits in cents. Both arguments must be non-null,
     * since the !! operators throw otherwise. The minimum is checked first, so a total that breaks
     * both limits reports only the minimum.
     */
    fun validateAmounts(minAmount: Long?, maxAmount: Long?): OrderTypeCheck {
        val subtotalAmount: Long = cartStore.getCartTotal()
        logger.debug("minAmount $minAmount maxAmount $maxAmount")
        when {
            // With a minimum of 1000 and a cart of 999, this returns BelowMinAmount with the
            // formatted minimum in the message.
            subtotalAmount < minAmount!! -> {
                val minError = context.getString(R.string.minamount_failure)
                return BelowMinAmount(
                    String.format(
                        minError,
                        formatCurrency(minAmount)
                    )
                )
            }
            // `1 until subtotalAmount` covers 1 through subtotal − 1, so a maximum of 0 or below
            // is never exceeded. With a maximum of 5000, a cart of 6000 fails and a cart of
            // exactly 5000 passes.
            maxAmount!! in 1 until subtotalAmount -> {
                val maxError = context.getString(R.string.maxamount_failure)
                return MaxAmountExceeded(
                    String.format(
                        maxError,
                        formatCurrency(maxAmount)
                    )
                )
            }
            else -> return OrderTypeValid(null)
        }
    }

    /**
     * A null order type passes. When selecting is true, an order type already marked selected
     * passes without the hours or amount checks. Every other type must be available and must then
     * pass the amount limits.
     */
    fun validateOrderType(orderType: OrderType?, selecting: Boolean): OrderTypeCheck {
        if (orderType == null) {
            return OrderTypeValid(null)
        }

        if (selecting) {
            // if we are selecting, an already selected order type passes
            if (orderType.selected) {
                return OrderTypeValid(null)
            }
        }

        // check hours
        if (!orderType.isAvailable()) {
            // The order type's own message is used when it has one, and the fixed text only as a
            // fallback.
            return OrderTypeUnavailable(orderType.getUnavailableMessage() ?: " Not available yet")
        }
        // check amounts here
        val minAmount: Long = getMinAmount(orderType)
        val maxAmount: Long = getMaxAmount(orderType)

        return validateAmounts(minAmount, maxAmount)
    }


    /**
     * Null and already registered listeners are ignored, so each view model is notified once per
     * event.
     */
    fun addListener(listener: BaseViewModel?) {
        if (listener != null) {
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }

    /**
     * True only when the settings offer scheduling, also require it, and the selected order type
     * supports it. With no order type selected it is false.
     */
    val canScheduleOrders: Boolean
        get() = checkoutSettings?.scheduleOrders == true && checkoutSettings?.scheduleOrdersRequired == true && selectedOrderType?.supportsScheduling() == true

    /**
     * Picks delivery or pickup hours from the selected order type. A missing or empty list, or
     * settings or an order type that don't allow scheduling, gives false.
     */
    fun hasOpeningHours(): Boolean {
        if (checkoutSettings?.scheduleOrders == true && selectedOrderType?.supportsScheduling() == true) {
            // hours of the selected kind of order
            val hours = if (isDelivery) {
                checkoutSettings?.openingStatus?.deliveryHours
            } else {
                checkoutSettings?.openingStatus?.pickupHours
            }
            return !hours.isNullOrEmpty()
        }
        return false
    }

    /**
     * Stores the address and tells listeners at once; it does not check it against the delivery
     * areas, as syncAddress does.
     */
    fun setAddress(address: Address) {
        this.address = address
        notifyDeliveryChanged()
    }

    /** Whether an address was chosen for this order (AddressesActivity at checkout). */
    fun isAddressConfirmed(): Boolean = address != null

    /** [address] (the saved default one) becomes the order's when the delivery areas take it. */
    suspend fun syncAddress(address: Address): Result<Address> = when (val checked = validateAddress(address)) {
        is AreaValidation.Success -> Success(address).also { setAddress(address) }
        is AreaValidation.Failure -> Failure(checked.message)
        is AreaValidation.AreaMinError -> Failure(context.getString(checked.resId))
    }


    /**
     * Replaces any current selection with a new card payment method that carries this card. The
     * card's id is saved to private preferences under a key made from the location id in the same
     * preferences; a missing location id puts the text "null" in the key. The refresh at the end
     * rebuilds the list, which drops this selection if no card method is offered.
     */
    fun setCardInfo(cardInfo: CardEntity?) {
        this.cardInfo = cardInfo

        selectedPayment = PaymentMethod()
        selectedPayment?.code = "cloverForm"
        selectedPayment?.type = PaymentType.creditcard
        selectedPayment?.enabled = true
        selectedPayment?.label =  "Credit Card"
        selectedPayment?.cardEntity = cardInfo
        val cardId = cardInfo?.id
        val sharedPreferences = context.getSharedPreferences("secret_shared_prefs", Context.MODE_PRIVATE)
        sharedPreferences?.edit()?.putString("last_used_card_id_${sharedPreferences.getString("current_location_id", null)}", cardId)?.apply()

        refreshPaymentMethods()
    }

    /**
     * Stores the estimate and, when its dateTime parses, turns that instant into a day label and a
     * clock time for setOpeningText. A null estimate, an empty dateTime or a parse failure leaves
     * the current opening text as it is.
     */
    fun setScheduledTime(scheduledTimes: AddressRequest?) {
        scheduledTime = scheduledTimes
        if (scheduledTime != null) {
            val dt = scheduledTime!!.dateTime
            val zoneId = if (timeZone == null) null else timeZone
            var result: Pair<String?, String?>? = null

            if (dt != null && dt.isNotEmpty()) {
                try {
                    // The pattern expects six fractional digits and a literal Z. SimpleDateFormat
                    // reads "SSSSSS" as a millisecond count, so the fraction is cut to its first
                    // three digits before parsing.
                    val sdfIn = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", Locale.getDefault())
                    sdfIn.timeZone = TimeZone.getTimeZone("UTC")

                    val scheduleTime = sdfIn.parse(dt.replace(Regex("(\\.\\d{3})\\d+"), "\$1"))
                    val dayLabel: String
                    val openingTime: String
                    if (scheduleTime != null) {
                        // Create two calendars for Today and scheduled time in the given zone
                        val today = Calendar.getInstance()
                        // With no timeZone set, the calendars and formats keep the device's
                        // default zone.
                        if (zoneId != null) {
                            today.timeZone = TimeZone.getTimeZone(zoneId)
                        }
                        val scheduledCalendar = Calendar.getInstance()
                        scheduledCalendar.time = scheduleTime
                        if (zoneId != null) {
                            scheduledCalendar.timeZone = TimeZone.getTimeZone(zoneId)
                        }

                        // The year and the day of the year are compared, so only the current date
                        // is labelled "Today".
                        if (scheduledCalendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) && scheduledCalendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                            dayLabel = "Today"
                        } else {
                            val sdfDay = SimpleDateFormat("EEE, MMM dd", Locale.US)
                            if (zoneId != null) {
                                sdfDay.timeZone = TimeZone.getTimeZone(zoneId)
                            }
                            dayLabel = sdfDay.format(scheduleTime)
                        }

                        // Twelve-hour clock with a US AM/PM marker. An instant at 18:30 UTC shown
                        // in a zone five hours behind UTC reads "01:30PM".
                        val sdfTime = SimpleDateFormat("hh:mma", Locale.US)
                        if (zoneId != null) {
                            sdfTime.timeZone = TimeZone.getTimeZone(zoneId)
                        }
                        openingTime = sdfTime.format(scheduleTime)

                        result = Pair<String?, String?>(dayLabel, openingTime)


                    }
                } catch (ex: Exception) {
                    logger.error(ex, "failed to parse $dt")
                }
            }
            if (result != null) {
                setOpeningText(result.first, result.second)
            }
        }

        try {
            if (scheduledTimes != null) {
                for (l in listeners) {
                    l.javaClass

                }
            }
        } catch (ex: Exception) {
            logger.error(ex)
        }
    }

    /**
     * Writes both labels into openingStatus when it exists, then sends them to listeners with the
     * current status message; passing nulls clears the labels.
     */
    fun setOpeningText(dayLabel: String?, openingTime: String?) {
        checkoutSettings?.openingStatus?.dayLabel = dayLabel
        checkoutSettings?.openingStatus?.time = openingTime
        try {
            for (l in listeners) {
                l.onOpeningTextChanged(dayLabel, openingTime, getStatusMessage())
            }
        } catch (ex: Exception) {
            logger.error(ex)
        }
    }

    /**
     * Empties the cart and the per-order fields, then lets clear reset payment, fees, coupon and
     * order type. The stored instruction text is nulled before notifyInstructions runs, so
     * getSpecialInstructions cannot fill the text back in during that call.
     */
    suspend fun reset() {
        cartStore.clear()
        user = null
        address = null
        scheduledTime = null
        pendingCardToken = null
        tipAmount = null
        checkoutSettings.specialInstructions?.text = null
        specialInstructionsText = null
        notifyInstructions()
        clear()
    }

    /**
     * Preselects the cash method that matches the current order type (pay on delivery or pay at
     * the location) and then stores the user. Listeners hear about the user first and then the
     * payment methods. That rebuild drops the cash selection if cash is not offered.
     */
    fun setUser(user: User?) {
        val selectedPayment = PaymentMethod()
        if (isDelivery) {
            selectedPayment.code = "cashDelivery"
            selectedPayment.type = PaymentType.cash
            selectedPayment.label =  "Pay upon Delivery"
            selectedPayment.hint = PaymentHint.upon_delivery
        } else {
            selectedPayment.code = "cashPickup"
            selectedPayment.type = PaymentType.cash
            selectedPayment.hint = PaymentHint.at_location
            selectedPayment.label =  "Pay at Location"
        }
        this.selectedPayment = selectedPayment
        this.user = user

        logger.debug("User ${user?.fullName}")
        notifyUserChanged()
        refreshPaymentMethods()
    }


    /**
     * False when no user is set or the user's flag is null.
     */
    val isPhoneVerified: Boolean
        get() {
            val verified = user?.phoneVerified ?: false
            logger.debug("isPhoneVerified ${user?.phone} $verified")
            return verified
        }

    /**
     * The opening text is cleared first, so listeners get nulls. refreshPaymentMethods runs before
     * selectedOrderType is cleared, so the list it sends is built for the order type still
     * selected.
     */
    fun clear() {
        setOpeningText(null, null)
        cardInfo = null
        selectedPayment = null
        refreshPaymentMethods()
        checkoutSettings?.servicesFee?.calculatedValue = 0
        smallOrderFee = null
        pendingOrder = null
        coupon = null
        selectedOrderType = null
        tipAmount = null
    }

    /**
     * Stores the requested count and runs applyPoints, which may lower it. Listeners receive a
     * Success holding the effective count and its value in cents.
     */
    fun setPointsUsed(pointsToUse: Int) {
        this.pointsToUse = pointsToUse
        val amount = applyPoints()
        val onPointsChangedResult = Success(Pair(this.pointsToUse ?: 0, amount))
        try {
            for (listener in  listeners) {
                listener.onPointsChanged(onPointsChangedResult)
            }
        } catch (ex: Exception) {
            logger.error(ex)
        }
    }

    /**
     * An "amount" coupon returns its value as it stands. A "percentage" coupon scales its value by
     * HUNDRED and passes that to percentOf with the cart total, capped by maxDiscount when that is
     * above zero. Any other type, or no coupon, gives 0. A null value or maxDiscount makes the !!
     * operators throw.
     */
    fun getCouponDiscount(): Long {
        if (coupon == null) {
            return 0L
        }
        if ("amount" == coupon?.type) {
            return coupon?.value!!
        }
        if ("percentage".equals(coupon?.type)) {
            val discount: Long = percentOf(
                BigDecimal(coupon?.value!!).multiply(
                    HUNDRED
                ).toLong(), cartStore.getCartTotal()
            )
            return if (coupon?.maxDiscount!! > 0) min(discount, coupon?.maxDiscount!!) else discount
        }
        return 0L
    }


    /**
     * Delivery fee in cents, checked in this order: locked order type, pickup (0), flat fee,
     * percent fee when no area is set, then the area's small-order fee. All of these use the raw
     * cart total.
     */
    val deliveryFee: Long
        get() {
            val subtotal: Long = cartStore.getCartTotal()
            if (isOrderTypeLocked) {
                // asap fee
                val asapFeeAmount = scheduledTime?.startTime ?: 0L
                val conditionalMax = scheduledTime?.endTime ?: 0L
                val conditionalBelow = if (hasValue(conditionalMax) && subtotal >= conditionalMax) 0L else asapFeeAmount
                return conditionalBelow
            }

            if (!isDelivery) {
                return 0L
            }
            // flat fee
            if (dollarsToCents(checkoutSettings?.deliveryAreas?.flatFee) > 0) {
                return dollarsToCents(checkoutSettings?.deliveryAreas?.flatFee)
            }
            // small order baked into area used.  return this fee/fee%
            val smallOrderFee: DeliveryArea? = smallOrderFee
            // if we have no flat fee count, use a delivery % if specified
            if (smallOrderFee == null) {
                // delivery %
                if (dollarsToCents(checkoutSettings?.deliveryAreas?.percentFee) > 0) {
                    return percentOf(dollarsToCents(checkoutSettings?.deliveryAreas?.percentFee), subtotal)
                }
            }
            // use the small order fee from the selection area
            var smallOrderFeeAmount: Long = 0L
            // A "value" area fee is a fixed amount and a "percent" area fee is a share of the
            // subtotal. With no area, or another fee type, the amount stays 0.
            if ("value" == smallOrderFee?.getFeeType()) {
                smallOrderFeeAmount = dollarsToCents(smallOrderFee?.getFee())
            } else if ("percent" == smallOrderFee?.getFeeType()) {
                smallOrderFeeAmount = percentOf(dollarsToCents(smallOrderFee?.getFee()), subtotal)
            }

            // small order fee below max threshold
            val deliveryFee: Long
            val smallOrderFeeMax = dollarsToCents(checkoutSettings?.deliveryAreas?.threshold)
            // With a threshold of 2000, a cart of 2000 or more pays nothing. A cart of 1800 with
            // an area fee of 500 pays 200, since the fee is capped at the 200 still missing.
            if (smallOrderFeeMax > 0) {
                if (subtotal >= smallOrderFeeMax) {
                    return 0
                }
                val remaining = smallOrderFeeMax - subtotal
                deliveryFee = if (smallOrderFeeAmount > remaining) remaining else smallOrderFeeAmount
                return deliveryFee
            }
            deliveryFee = smallOrderFeeAmount
            return deliveryFee
        }

    /**
     * Builds the order's time as a UTC text in the same six-digit-fraction pattern
     * setScheduledTime reads. "Today" and "ASAP" labels become the current date and time, and the
     * combined label is parsed in the session's zone. Without opening hours it is simply now. It
     * is empty when a label is missing or formatting fails.
     */
    val scheduledTimeText: String
        get() {
            var scheduledTime = ""
            if (hasOpeningHours()) {
                val dayLabel = checkoutSettings?.openingStatus?.dayLabel
                val openingTime = checkoutSettings?.openingStatus?.time
                if (dayLabel != null && openingTime != null) {
                    val parsedTimeZone : String? = if (timeZone == null) null else timeZone
                    var resolvedDayLabel = dayLabel
                    if (dayLabel.startsWith("Today", true)) {
                        // Replace "Today" with the current date in the required format.
                        val sdfDay = SimpleDateFormat("EEE, MMM dd", Locale.US)
                        if (parsedTimeZone != null) {
                            sdfDay.timeZone = TimeZone.getTimeZone(parsedTimeZone)
                        }
                        resolvedDayLabel = sdfDay.format(Date())
                    }

                    // Resolve the openingTime:
                    var resolvedOpeningTime = openingTime
                    if (openingTime.startsWith("ASAP", true)) {
                        val now = Date()
                        val sdfTime = SimpleDateFormat("hh:mma", Locale.US)
                        if (parsedTimeZone != null) {
                            sdfTime.timeZone = TimeZone.getTimeZone(parsedTimeZone)
                        }
                        resolvedOpeningTime = sdfTime.format(now)
                    }

                    // Combine the resolved day label and opening time:
                    val combined = resolvedDayLabel + ", " + resolvedOpeningTime

                    // Define the input format (before transformation).
                    try {
                        // Locale.US is used so the English day and month names produced above
                        // still parse. A label that fails to parse is logged.
                        val inFormat = SimpleDateFormat("EEE, MMM dd, hh:mma", Locale.US)
                        // If parse returns null, the calendar keeps the current time, which is
                        // then formatted instead.
                        val calendar = Calendar.getInstance()
                        if (parsedTimeZone != null) {
                            val tz = TimeZone.getTimeZone(parsedTimeZone)
                            inFormat.timeZone = tz
                            calendar.timeZone = tz
                        }
                        val parsedDate = inFormat.parse(combined)
                        if (parsedDate != null) {
                            calendar.time = parsedDate
                        }

                        // Determine current year using Calendar
                        val currentCalendar = Calendar.getInstance()
                        val currentYear = currentCalendar[Calendar.YEAR]
                        // Set the calendar year to the current year
                        calendar[Calendar.YEAR] = currentYear

                        // Define the output format in UTC.
                        val outFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", Locale.getDefault())
                        outFormat.timeZone = TimeZone.getTimeZone("UTC")
                        scheduledTime = outFormat.format(calendar.time)
                    } catch (ex: Exception) {
                        logger.error(ex, "Failed to format $dayLabel $openingTime")
                    }
                }
            } else {
                // No opening hours available: return the current date/time.
                try {
                    // This branch formats the current time in UTC, matching the literal Z.
                    val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", Locale.getDefault())
                    sdf.timeZone = TimeZone.getTimeZone("UTC")
                    scheduledTime = sdf.format(Date())
                } catch (ex: Exception) {
                    logger.error(ex)
                }
            }
            return scheduledTime
        }

    /**
     * Converts the point count to its value on the IO dispatcher. toInt truncates a value above
     * Int range.
     */
    suspend fun computePointsValue(pointsToUse: Int): Int {
        val subtotalAmount: Long = subtotal
        return withContext(Dispatchers.IO) {
            PointsCalculator.getInstance(context).pointsValueFor(pointsToUse, null).toInt()
        }
    }

    /**
     * A zero from one source means no cap there, so the other source's cap applies; validateAmounts
     * treats zero as no cap.
     */
    fun getMaxAmount(selected: OrderType?): Long {
        val pricingMax = pricing?.maxAmount ?: 0L
        val typeMax = dollarsToCents(selected?.getMaxAmountValue())
        val maxAmount: Long =
            if (pricingMax <= 0L) typeMax else if (typeMax <= 0L) pricingMax else Math.min(
                pricingMax,
                typeMax
            )
        return maxAmount
    }

    /**
     * The card method is listed when card payments are "on", pricing does not switch cards off
     * (null counts as on) and the settings hold a payment key with text. A single cash method is
     * listed when the matching delivery or pickup switch is "on", pricing does not switch cash off
     * and the order type is not locked. A null delivery counts as pickup.
     */
    fun buildPaymentMethods(delivery: Boolean?): ArrayList<PaymentMethod> {
        val paymentMethods = ArrayList<PaymentMethod>()

        // card payment
        if ("on" == checkoutSettings?.paymentMethods?.cardStatus) {
            val enabled = pricing?.paymentMethods?.isCardEnabled
            if (pricing == null || enabled == null || enabled) {
                if (hasText(checkoutSettings?.cloverPakmsPaymentKey)) {
                    val clover = PaymentMethod()
                    clover.code = "cloverForm"
                    clover.type = PaymentType.creditcard
                    clover.enabled = true
                    clover.label =  "Credit Card"
                    paymentMethods.add(clover)
                }
            }
        }


        // show cashDelivery only for delivery
        val paymentsEnabled = if (delivery == true) {
            ("on" == checkoutSettings?.paymentMethods?.deliveryStatus)
        } else {
            ("on" == checkoutSettings?.paymentMethods?.pickupStatus)
        }

        var isCash = false
        if (paymentsEnabled) {
            val enabled = pricing?.paymentMethods?.isCashEnabled
            if (enabled == null || enabled) {
                isCash = !this.isOrderTypeLocked
            }
        }
        if (isCash) {
            if (delivery == true) {
                val cashDelivery = PaymentMethod()
                cashDelivery.code = "cashDelivery"
                cashDelivery.type = PaymentType.cash
                cashDelivery.label =  "Pay upon Delivery"
                cashDelivery.hint = PaymentHint.upon_delivery
                paymentMethods.add(cashDelivery)
            }
        }
        if (isCash) {
            if (delivery == null || delivery == false) {
                val cashPickup = PaymentMethod()
                cashPickup.code = "cashPickup"
                cashPickup.type = PaymentType.cash
                cashPickup.hint = PaymentHint.at_location
                cashPickup.label =  "Pay at Location"
                paymentMethods.add(cashPickup)
            }
        }

        // double check the selected payment method exists here
        if (selectedPayment != null) {
            // Matching is by code, so a selection built separately, as setCardInfo and setUser do,
            // survives as long as a method with the same code is listed.
            val exists = paymentMethods.firstOrNull { t -> t.code == selectedPayment?.code } != null
            if (!exists) {
                selectedPayment = null
            }
        }

        for (p in paymentMethods) {
            if (p.code == selectedPayment?.code) {
                p.restricted = p.enabled || !isSmsVerificationRequired(p)
                // The listed entry takes over the selected card, so the card survives the rebuild.
                p.cardEntity = selectedPayment?.cardEntity
            }
        }

        // ensure that if only 1 payment option, it is also selected
        if (paymentMethods.size == 1) {
            if (!paymentMethods[0].enabled) {
                selectedPayment = paymentMethods[0]
            }
        }
        return paymentMethods
    }

    /**
     * True only when SMS verification is on, the phone is not verified and the method is not
     * enabled; a null method counts as not enabled.
     */
    fun isSmsVerificationRequired(selectedPayment: PaymentMethod?): Boolean {
        return checkoutSettings?.useSmsVerification == true && !isPhoneVerified && selectedPayment?.enabled != true
    }


    /**
     * Returns total, in cents, as an Int. Reading total runs applyPoints, so this can also change
     * pointsToUse.
     */
    suspend fun syncPoints(): Int {
        return withContext(Dispatchers.IO) {
            total.toInt()
        }
    }

    /**
     * The larger of the two minimums wins: a pricing minimum of 1000 and a type minimum that
     * converts to 1500 give 1500.
     */
    fun getMinAmount(orderType: OrderType?): Long {
        val minAmount: Long =
            Math.max(pricing?.minAmount ?: 0L, dollarsToCents(orderType?.getMinAmountValue()));
        return minAmount
    }


    /**
     * Builds the order types offered, and as a side effect may change selectedOrderType and every
     * entry's selected flag. When scheduled is true and no type is locked, a default type is
     * appended to the list held by checkoutSettings itself, not to a copy. Duplicate keys are then
     * removed, keeping the first of each.
     */
    val availableOrderTypes: ArrayList<OrderType>?
        get() {
            var orderTypes: ArrayList<OrderType>? = checkoutSettings?.orderTypes

            if (scheduled == true) {
                var selected: OrderType? = null
                if (orderTypes != null) {
                    selected = orderTypes?.firstOrNull { t -> t.isLocked }

                }
                if (selected == null && orderTypes != null) {
                    // add this ordertype
                    orderTypes?.add(OrderType(defaultOrderTypeName ?: "Online Order Delivery"))
                }
            }

            // This filter runs only when pricing.orderTypes lists order types, and keeps the
            // order types found there and the default one appended above (it has no uuid).
            if (!isEmptyOrNull(pricing?.orderTypes)) {
                orderTypes?.let { available ->
                    val filtered = available.filter { t ->
                        t.uuid == null || pricing?.orderTypes?.firstOrNull { svc ->
                            svc.getUuid() == t.getKey()
                        } != null
                    }
                    orderTypes = ArrayList(filtered)
                }
            }

            orderTypes?.let { presentOrderTypes ->
                val distinctOrderTypes = presentOrderTypes.distinctBy { it.getKey() }
                orderTypes = ArrayList(distinctOrderTypes)
            }


            // check for selected ordertype
            if (orderTypes != null && orderTypes?.size == 1) {
                // only 1 allowed: select this one
                selectedOrderType = orderTypes!![0];
            }

            // A selection that fails validation is dropped only when more than one type remains.
            // With one type left it stays selected, so the user has no other choice to make.
            selectedOrderType = if (validateOrderType(selectedOrderType, false) is OrderTypeValid) {
                selectedOrderType
            } else if (orderTypes != null && orderTypes!!.size > 1) {
                null
            } else {
                // validation failure selected
                selectedOrderType
            }
            orderTypes?.let { presentOrderTypes ->
                // mark selected entry
                for (entry in presentOrderTypes) {
                    entry.selected = entry.getKey() == selectedOrderType?.getKey()
                }
            }

            orderTypes?.let {
                // Returns a new list, so callers can't add to or remove from the working list; the
                // OrderType entries themselves are shared.
                return ArrayList(it)
            }
            return null
        }


    /**
     * Locked and delivery order types always get the delivery ASAP text. Otherwise the text
     * depends on canScheduleOrders.
     */
    fun getStatusMessage(): String {
        if ((selectedOrderType != null && selectedOrderType!!.isLocked)
            || (selectedOrderType != null && selectedOrderType!!.isDelivery)
        ) {
            return context.getString(R.string.delivery_asap)
        }
        return if (canScheduleOrders) context.getString(R.string.asap_or_schedule) else context.getString(
            R.string.asap_only
        )
    }

    val openingStatusInfo: Triple<String?, String?, String>
        get() = Triple(
            checkoutSettings.openingStatus?.dayLabel,
            checkoutSettings.openingStatus?.time,
            getStatusMessage()
        )

    /**
     * Checks in order: no opening status means closed; a store flagged closed gives a warning when
     * the menu is hidden and an error otherwise. An "open" status refreshes. Open now offers ASAP
     * and scheduled ordering when scheduling is on and shows an error message otherwise. Anything
     * else warns when the menu is hidden and shows an error otherwise.
     */
    fun getStoreState(): UiEvent {
        if (checkoutSettings?.openingStatus == null) {
            // closed
            return StoreClosed()
        }

        if (checkoutSettings?.storeOpen != true) {
            // store closed
            return if (checkoutSettings?.hideMenu == true) {
                WarningEvent(checkoutSettings?.closingMsg)
            } else {
                ErrorEvent(checkoutSettings?.closingMsg, null)
            }
        }

        if ("open" == checkoutSettings?.openingStatus?.status) {
            // yes open
            return RefreshEvent2()
        }

        val onlineOrderType = this.checkoutSettings?.openingStatus?.isOpenNow == true
        if (onlineOrderType) {
            // yes open
            if (this.checkoutSettings?.scheduleOrders == true) {
                val message = buildClosingMessage(true)
                return MessageEvent(message, null)
            } else {
                val message = buildClosingMessage(false)
                return ErrorEvent(message, null);
            }
        } else {
            if (checkoutSettings?.hideMenu == true) {
                return WarningEvent(checkoutSettings?.closingMsg);
            }
            val message = buildClosingMessage(false)
            return ErrorEvent(message, null);
        }
    }

    /**
     * With a status message, the text is the closed line, the message, then the thank-you line.
     * Without one it starts at the thank-you line, and the scheduling line is added last when
     * isScheduleOrders is true.
     */
    fun buildClosingMessage(isScheduleOrders: Boolean): String {
        val builder = StringBuilder()
        if (hasText(checkoutSettings?.openingStatus?.message)) {
            builder.append(context.getString(R.string.we_are_closed))
            builder.append("\n")
            builder.append(checkoutSettings?.openingStatus?.message)
        }
        if (hasText(builder.toString())) {
            builder.append("\n")
        }
        builder.append(context.getString(R.string.thank_you_for_visiting))
        if (isScheduleOrders) {
            builder.append("\n")
            builder.append(context.getString(R.string.asap_or_scheduling_available))
        }
        return builder.toString()
    }

    /**
     * Cart total minus the coupon discount, never below zero: a cart of 1500 with a 2000 discount
     * gives 0.
     */
    val subtotal: Long
        get() {
            val subtotalWithoutPts = cartStore.getCartTotal() - getCouponDiscount()
            return if (subtotalWithoutPts < 0) 0 else subtotalWithoutPts
        }
    /**
     * subtotal + delivery fee + service fee + tax − points, never below zero. A subtotal of 2000,
     * delivery 300, service 100, tax 180 and points worth 500 give 2080. taxAmount itself runs
     * applyPoints and updateServiceFee, so both run twice per read.
     */
    val total: Long
        get() {
            val taxAmount = taxAmount
            val subtotalWithoutPts = subtotal
            val usePointsValue = applyPoints()
            val deliveryFee = deliveryFee
            val serviceFee: ServiceFee? = updateServiceFee()
            val serviceFeeAmount = if (serviceFee == null) 0L else serviceFee.calculatedValue
            logger.debug("subtotalWithoutPts $subtotalWithoutPts usePointsValue $usePointsValue tax $taxAmount ")
            logger.debug("calculated total " + (subtotalWithoutPts + taxAmount - usePointsValue))

            return Math.max(
                subtotalWithoutPts + deliveryFee + serviceFeeAmount + taxAmount - usePointsValue, 0L)
        }

    /**
     * tip reads total once more, so this getter computes the total twice.
     */
    val grandTotal: Long
        get() {
            val total = total
            val tip = tip
            logger.debug("total $total tip $tip")
            return total + tip
        }

    /**
     * With no order type selected the order is taxed. The points value plus the coupon discount
     * are passed to the cart store as discounts, along with the service and delivery fees.
     */
    val taxAmount: Long
        get() {
            val taxable = selectedOrderType?.isTaxable ?: true
            var tax = 0L
            if (taxable) {
                val couponDiscount = getCouponDiscount()
                val discounts = applyPoints() + couponDiscount
                val serviceFee = updateServiceFee()?.calculatedValue ?: 0L
                val deliveryFee = this.deliveryFee
                tax = cartStore.calculateTax(discounts, serviceFee, deliveryFee)
            }
            return tax
        }

    /**
     * 0 unless tip options exist for the current payment and order type and total is above zero;
     * otherwise it is the stored tip amount.
     */
    val tip: Long
        get() {
            var tip = 0L
            // a tip only applies when tipping is offered and something is due
            if (PriceHistoryUtils.isPresent(tipOptions) && total > 0L) {
                tip = tipAmount ?: 0L
            }
            return tip
        }

    val isDelivery: Boolean
        get() = selectedOrderType?.isDelivery == true

    /** The location delivers on demand (setSettings' delivery: the location's onDemandDeliveriesEnabled). */
    val onDemandDeliveries: Boolean
        get() = scheduled == true

    val isOrderTypeLocked: Boolean
        get() = selectedOrderType?.isLocked == true

    /**
     * No selection gives one of two messages, depending on whether any method is offered. A cash
     * method fails only when SMS verification is on and a present user's phoneVerified is false.
     * The card method needs a selected card with a non-empty token. "standardForm" passes, and any
     * other code fails with no message.
     */
    fun getPaymentOption(): ResultState {
        if (selectedPayment == null) {
            if (isEmptyOrNull(paymentMethods)) {
                return ResultState(false, null, context.getString(R.string.payments_unsupported))
            } else {
                return ResultState(false, null, context.getString(R.string.choose_payment_method))
            }
        }
        if (arrayOf("cashDelivery", "cashPickup").contains(selectedPayment?.code)) {
            logger.debug("mUser phone checkout " + user?.phone + " verified " + user?.phoneVerified.toString())
            if (checkoutSettings?.useSmsVerification == true) {
                if (user != null) {
                    if (user?.phoneVerified == false) {
                        return ResultState(false, null, context.getString(R.string.phone_verification_required))
                    }
                }
            }

            return ResultState(true)
        }
        if (selectedPayment?.code.equals("cloverForm")) {
            if (cardInfo != null) {
                val token = cardInfo!!.token
                if (token != null && token.isNotEmpty()) {
                    return ResultState(true)
                }
            }
            return ResultState(false, null, context.getString(R.string.credit_card_required))
        }

        if (selectedPayment?.code.equals("standardForm")) {
            return ResultState(true)
        }
        return ResultState(false)
    }

    /**
     * Runs the checks in order and returns the first failure's message. Only a user that passes
     * every check is stored, and listeners are told about it.
     */
    fun validateUser(user: User?): ResultState {
        if (user == null) {
            return ResultState(false, null, context.getString(R.string.user_info_failure))
        }
        if (user.firstName == null || user.firstName!!.isEmpty()) {
            return ResultState(false, null, context.getString(R.string.first_name_failure))
        }
        if (!InputValidator.isValidName(user.firstName)) {
            return ResultState(false, null, context.getString(R.string.first_name_invalid))
        }
        if (user.lastName == null || user.lastName!!.isEmpty()) {
            return ResultState(false, null, context.getString(R.string.last_name_failure))
        }
        if (!InputValidator.isValidName(user.lastName)) {
            return ResultState(false, null, context.getString(R.string.last_name_invalid))
        }

        if (user.phone == null || user.phone!!.isEmpty()) {
            return ResultState(false, null, context.getString(R.string.phone_failure))
        }
        if (user.phone == null || user.phone!!.isEmpty() || !Patterns.PHONE.matcher(user.phone!!)
                .matches()
        ) {
            return ResultState(false, null, context.getString(R.string.phone_invalid))
        }
        if (user.email == null || user.email!!.isEmpty()) {
            return ResultState(false, null, context.getString(R.string.email_failure))
        }
        if (!InputValidator.isValidEmail(user.email)) {
            return ResultState(false, null, context.getString(R.string.email_invalid))
        }
        this.user = user
        notifyUserChanged()
        return ResultState(true)
    }

    /**
     * Checks only that the names are present, with no InputValidator checks, and matches email
     * against the Android email pattern. For pickup, the user and address are stored without an
     * area check, and the address may be null. For delivery, the address is checked on the IO
     * dispatcher and stored only on success.
     */
    suspend fun submitUser(user: User?, address: Address?): ResultState {
        if (user == null) {
            return ResultState(false, null, context.getString(R.string.user_info_failure))
        }
        if (user.firstName == null || user.firstName!!.isEmpty()) {
            return ResultState(false, null, context.getString(R.string.first_name_failure))
        }
        if (user.lastName == null || user.lastName!!.isEmpty()) {
            return ResultState(false, null, context.getString(R.string.last_name_failure))
        }

        if (user.phone == null || user.phone!!.isEmpty()) {
            return ResultState(false, null, context.getString(R.string.phone_failure))
        }
        if (user.email == null || user.email!!.isEmpty()) {
            return ResultState(false, null, context.getString(R.string.email_failure))
        }

        if (user.email == null || user.email!!.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(user.email!!).matches()) {
            return ResultState(false, null, context.getString(R.string.email_invalid))
        }
        if (!isDelivery) {
            // can use this location
            this.user = user
            this.address = address
            notifyDeliveryChanged()
            notifyUserChanged()
            return ResultState(true)
        }
        if (address == null) {
            return ResultState(false, null, context.getString(R.string.address_failure))
        }

        // validate the delivery address
        val geoValidationResult = withContext(Dispatchers.IO) {
            validateAddress(address)
        }
        return when (geoValidationResult) {
            is AreaValidation.Success -> {
                // is OK
                this.user = user
                this.address = address
                notifyDeliveryChanged()
                notifyUserChanged()
                ResultState(true)
            }
            is AreaValidation.Failure -> {
                ResultState(false, null, geoValidationResult.message)
            }
            is AreaValidation.AreaMinError -> {
                // The area's message is passed back as a string id.
                ResultState(false, messageRes = geoValidationResult.resId)

            }
        }
    }

    /**
     * Logs at once, but the fields are assigned inside scope.launch. They change only when that
     * coroutine runs, so a read straight after this call can still see the old settings.
     */
    fun setSettings(
        scope: CoroutineScope,
        settings: ServiceConfig?,
        delivery: Boolean?,
        defaultOrderType: String?,
        zoneId: String?,
        checkoutSettings: CheckoutSettings
    ) {
        logger.debug("SetSettings locationId " + checkoutSettings.locationId + " menuId " + checkoutSettings.menuId)

        scope.launch {
            this@CheckoutSession.checkoutSettings = checkoutSettings
            pricing = settings
            timeZone = zoneId
            defaultOrderTypeName = defaultOrderType
            scheduled = delivery
        }
    }


    fun canUseCoupons(): Boolean {
        // A user with no discounts can use coupons when the settings allow them. The order type is
        // checked too when the user has discounts.
        if (!isEmptyOrNull(user?.discounts)) {
            return checkoutSettings?.useCoupons == true && selectedOrderType?.allowsCoupons() != false
        }
        return checkoutSettings?.useCoupons == true
    }

    /**
     * Stores the tip in cents and tells listeners. The amount charged still goes through the tip
     * getter's checks.
     */
    fun setTipAmount(tipAmount: Long) {
        this.tipAmount = tipAmount
        try {
            for (l in listeners) {
                l.onTipChanged()
            }
        } catch (ex: Exception) {
            logger.error(ex);
        }
    }

    /**
     * True when the value of i points is at least the current total, both as Int.
     */
    suspend fun isPointsCovered(i: Int): Boolean {
        val pointsAmount = computePointsValue(i)
        val pointsWorth = syncPoints()
        return pointsAmount >= pointsWorth
    }

    /**
     * Fills an empty instruction text from specialInstructionsText and returns the settings'
     * object, which is null when the settings have none.
     */
    fun getSpecialInstructions(): SpecialInstructions? {
        if (checkoutSettings.specialInstructions?.text.isNullOrEmpty()) {
            checkoutSettings.specialInstructions?.text = specialInstructionsText
        }
        return checkoutSettings?.specialInstructions
    }

    val orderTypeLabel: String
        get() {
            val selected = selectedOrderType
            if (selected != null && selected.isDelivery) {
                return context.getString(R.string.delivery)
            }
            return context.getString(R.string.pickup)
        }

    val paymentMethods: ArrayList<PaymentMethod>
        get() = buildPaymentMethods(selectedOrderType?.isDelivery)

    val tipOptions: TipOptions?
        get() {
            // A null selection counts as not cash, so tips stay available before any method is
            // chosen.
            val requireCardInfo = !arrayOf("cashPickup", "cashDelivery").contains(selectedPayment?.code)
            logger.debug("requireCardInfo $requireCardInfo")
            // A locked order type always gets this fixed list, whatever the settings and payment
            // method.
            if (isOrderTypeLocked) {
                return TipOptions(
                    arrayListOf(
                        5.0,
                        10.0,
                        20.0,
                        30.0
                    )
                )
            }
            return if (requireCardInfo && PriceHistoryUtils.isPresent(checkoutSettings?.tips)) {
                checkoutSettings?.tips
            } else {
                null
            }
        }

    /**
     * Checks, in order, that coupons are allowed, that a coupon was found, and that its amount is
     * not above the cart total. On success it returns the coupon and leaves the coupon field
     * unchanged.
     */
    fun validateCoupon(coupon: Discount2?): Result<*> {
        if (!canUseCoupons()) {
            // prevent coupon usage
            return Failure(context.getString(R.string.coupons_disabled))
        } else if (coupon == null) {
            // coupon was not found
            return Failure(context.getString(R.string.coupon_not_found))
        }

        val couponAmount: Long = coupon.amount
        if (couponAmount > cartStore.getCartTotal()) {
            return Failure(
                String.format(
                    context.getString(R.string.coupon_amount_failure),
                    formatCurrency(couponAmount)
                )
            )
        }
        return Success(coupon)

    }

    /**
     * A null argument removes the current coupon. An argument with another code is ignored, and
     * listeners are then not notified.
     */
    fun removeCoupon(coupon: Discount2?) {
        if (coupon != null) {
            if (coupon.code != this.coupon?.code) {
                return
            }
        }
        this.coupon = null
        notifyResult(Success(null))
    }

    fun removeListener(listener: BaseViewModel?) {
        if (listener != null) {
            if (listeners.contains(listener)) {
                listeners.remove(listener)
            }
        }
    }

    /**
     * Runs after the property initializers above, so listeners exists before any method can be
     * called on the new session.
     */
    init {
        listeners = ArrayList()
    }

    fun notifyUserChanged() {
        try {
            for (l in listeners) {
                l.onUserChanged(user)
            }
        } catch (ex: Exception) {
            logger.error(ex)
        }
    }

    /**
     * Selects the cash method that matches the current order type, tells listeners about the user,
     * then refreshes the payment methods.
     */
    fun selectCashPayment() {
        val selectedPayment = PaymentMethod()
        if (isDelivery) {
            selectedPayment.code = "cashDelivery"
            selectedPayment.type = PaymentType.cash
            selectedPayment.label =  "Pay upon Delivery"
            selectedPayment.hint = PaymentHint.upon_delivery
        } else {
            selectedPayment.code = "cashPickup"
            selectedPayment.type = PaymentType.cash
            selectedPayment.hint = PaymentHint.at_location
            selectedPayment.label =  "Pay at Location"
        }
        this.selectedPayment = selectedPayment
        user?.phoneVerified = true
        notifyUserChanged()
        refreshPaymentMethods()
    }

    /**
     * An order type that fails validation clears the selection. Reading availableOrderTypes may
     * then change the selection again, for example by selecting a single remaining type. The
     * returned check is for the requested type, not for the final selection.
     */
    fun selectOrderType(selected: OrderType?, userSelection: Boolean): OrderTypeCheck {
        val validationResult = validateOrderType(selected, userSelection)
        this.selectedOrderType = if (validationResult is OrderTypeValid) {
            selected
        } else {
            null
        }
        // official orderType selected
        availableOrderTypes?.let { orderTypes ->
            for (entry in orderTypes) {
                entry.selected = entry.getKey() == selectedOrderType?.getKey()
            }
        }
        notifyCheckoutChanged()
        return validationResult
    }

    /** The order's total in cents. */
    fun totalAmount(): Long = total

    /** Converts a tip option (a percentage, in cents) into that share of the order's total. */
    val currency = Currency()

    inner class Currency {
        // Divides total by 10000.0, so a total of 2500 gives 0.25. Each call reads total again.
        fun rate(): Double = totalAmount() / 10000.0
    }
}
