/*
 * Runs the checkout network calls for coupons, delivery validation and checkout settings, and
 * turns each HTTP reply into a Result or Resource. It also exposes loyalty points reads and writes
 * backed by the points calculator and the checkout session. Each network method builds a call and
 * runs it through executeWithRetry. It then maps the outcome to a value or a message: a successful
 * body, an error body parsed by StringUtils.parseErrorBody, or a caught exception. Exceptions are
 * logged rather than rethrown.
 */
package app.repository

import app.checkout3.CheckoutSession
import app.loyalty.PointsCalculator
import app.models.RedeemState
import app.models.PointsConfig
import android.app.Application
import app.resource.Failure
import app.resource.Resource
import app.resource.Result
import app.resource.Status
import app.resource.Success
import logging.Logger2
import models.DeliveryRequest
import app.models.Discount2
import models.DiscountRequest
import models.DiscountResponse
import app.models.OrderResponse
import app.util.StringUtils
import com.braronia.app.R
import com.braronia.app.core.models.CheckoutSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CheckoutRepository (app: Application ) : OrderRepository(app){

    /**
     * Checks a coupon code against the current location's merchant, using the member endpoint when
     * logged in and the guest endpoint otherwise. A null location sends a null merchant id.
     */
    suspend fun applyCoupon(code:String) : Result<Discount2> {

        try {

            val currentLocation = getCurrentLocation()

            val merchantId = currentLocation?.merchantId

            var discountRequest = DiscountRequest(code,merchantId)

            val result = if (isUserLoggedIn()) apiService.checkDiscount(discountRequest)
            else apiService.checkGuestDiscount(discountRequest)

            val apiResult = executeWithRetry(result)

            // A non-2xx reply skips body handling and goes to the else branch, whose message comes
            // from the parsed error body.
            if(apiResult.isSuccessful){

                val body = apiResult.body() as DiscountResponse?

                val coupon = body?.discount

                Logger2.logger.debug("Coupon body $coupon ${body?.message} ${body?.status}")

                // Success needs a non-null body, a non-null discount and status exactly "success".
                // For example, status "success" with a null discount still fails.
                if(body == null || coupon == null || body.status != "success") {

                    // With a null body, body?.status is null and equals returns false, so the else
                    // branch returns coupon_apply_error. A "failed" status returns
                    // coupon_check_error even when the server sent its own message.
                    if(body?.status.equals("failed")){

                        val errorMessage = context.getString(R.string.coupon_check_error)

                        return Failure(errorMessage)

                    }else{

                        return Failure(body?.message ?: context.getString(R.string.coupon_apply_error))

                    }

                }else{

                    return Success(coupon)
                }

            }else{

                val statusCode = apiResult.code()

                Logger2.logger.debug("statusCode $statusCode")

                val errorMessage = StringUtils.parseErrorBody(apiResult.errorBody())

                return Failure(errorMessage)

            }

        } catch (e: Exception) {

            // Any exception, from the location lookup, the call or a string resource, is logged
            // and falls through to the fixed message below.
            Logger2.logger.error(e)

        }

        return Failure("Error applying coupon")


    }

    /**
     * Sets the API token on the request, submits it with checkout(false, ...) on a freshly created
     * service, and maps the reply to a Resource.
     */
    suspend fun validateDelivery(request: DeliveryRequest) : Resource<OrderResponse> {

        try{

            val token = getApiToken()

            request.setToken(token)

            val apiService = createApiService();

            val result = apiService.checkout(false,request)

            val apiResult = executeWithRetry(result)

            if(apiResult.isSuccessful){

                val body = apiResult.body() as OrderResponse?

                val orderError = body?.status == "failed" || body?.status == "error";

                // A null body also counts as not an error here. It then fails the id check below
                // and returns order_error.
                if(!orderError){

                    if(body?.status == "redirect"){

                        var deliveryTime = request.getDate() + request.getTime()

                        // The !! cannot throw, because status matched "redirect" and that needs a
                        // non-null body.
                        body!!.setCreatedTime(deliveryTime)

                        // The estimate uuid becomes an empty string when there is no estimate, so
                        // the body never gets a null selection.
                        body.setSelected(StringUtils.nullToEmpty(request.getDeliveryEstimate()?.getUuid()))

                        Logger2.logger.debug("delivery Estimate uuid not null ${StringUtils.nullToEmpty(request.getDeliveryEstimate()?.getUuid())}")

                        return Resource.success(body)

                    }else{

                        val orderId = body?.id

                        // Any non-redirect success without an id, including an empty one, is
                        // reported as an error with the server message or order_error.
                        if (orderId == null || orderId.isEmpty()){

                            val errorMessage = body?.message ?: context.getString(R.string.order_error)

                            return Resource(Status.ERROR,null,errorMessage)

                        }else{

                            Logger2.logger.debug("delivery Estimate uuid not null ${StringUtils.nullToEmpty(request.getDeliveryEstimate()?.getUuid())}")

                            body?.setCreatedTime(request.getDate() + request.getTime())
                            body?.setSelected(StringUtils.nullToEmpty(request.getDeliveryEstimate()?.getUuid()))

                            return Resource.success(body)

                        }


                    }
                }

                // Only reached for status "failed" or "error", so body is non-null. A declined
                // payment, or a code matching any orderErrorCodes entry while ignoring case, is
                // still returned as success so the caller can read it. Every other failure becomes
                // ERROR.
                if(body!!.isPaymentDeclined() || OrderResponse.orderErrorCodes.firstOrNull{ errorCode: String -> errorCode.equals(body.code, ignoreCase = true) } != null ){

                    return Resource.success(body)

                }

                val errorMessage = body?.message ?: context.getString(R.string.order_error)

                return Resource(Status.ERROR,null,errorMessage)

            }else{

                val statusCode = apiResult.code()

                Logger2.logger.debug("statusCode $statusCode")

                val errorMessage = StringUtils.parseErrorBody(apiResult.errorBody())

                return Resource(Status.ERROR, null,  errorMessage);

            }

        }catch (e: Exception ) {

            Logger2.logger.error(e)

            // Unlike the other two calls, the exception's localized message becomes the error
            // text, and that message can be null.
            return Resource(Status.ERROR, null,  e.localizedMessage)

        }

    }

    /**
     * Looks up the service config for the current location's uuid on the IO dispatcher, then
     * requests the checkout settings for that config's uuid. A missing location sends an empty id,
     * and a null config sends a null uuid.
     */
    suspend fun fetchCheckoutSettings() : Result<CheckoutSettings> {

        try {

            val currentLocation = getCurrentLocation()

            val locationId = currentLocation?.uuid ?: ""

            val serviceConfig = withContext(Dispatchers.IO) {
                loadServiceConfig(locationId)
            }

            val result = apiService2.getCheckoutSettings(serviceConfig?.uuid)

            // request() reads the prepared request without executing it, so the URL is logged
            // before the call runs.
            Logger2.logger.debug("Call get Settings url ${result.request().url}")

            val apiResult = executeWithRetry(result)

            if (apiResult.isSuccessful) {

                val response = apiResult.body() as CheckoutSettings?

                if (response != null ) {

                    return Success(response)

                }else{

                    // A 2xx reply with no body is treated as a failure with the same message the
                    // catch path uses.
                    return Failure(context.getString(R.string.get_checkout_settings_error))
                }

            }else{

                val errorMessage = StringUtils.parseErrorBody(apiResult.errorBody())

                val statusCode = apiResult.code()

                Logger2.logger.debug("statusCode $statusCode")

                return Failure(errorMessage)

            }


        }catch (e : java.lang.Exception){

            // Exceptions fall through to the same get_checkout_settings_error text used for an
            // empty body.
            Logger2.logger.error(e)

        }

        return Failure(context.getString(R.string.get_checkout_settings_error))

    }



    // The loyalty points screen's reads (app.score.ScoreViewModel), over the location's settings and the checkout session.
    suspend fun loadPointsConfig(): PointsConfig? = getLoyaltySettings()

    /** The customer's redeem state, as the points calculator holds it. */
    suspend fun loadPointsRules(): RedeemState? = PointsCalculator.getInstance(context).pointsRules

    /** The order's subtotal in cents, which the points may cover. */
    suspend fun getPointsTotal(): Int = CheckoutSession.getInstance(context).subtotal.toInt()

    /** The points the customer holds (none for a guest), which the order may use. */
    suspend fun getPointsCount(): Int = getLoyaltyBalance()

    /** The points to use on [total] out of [count]. */
    suspend fun fetchRoundPoints(total: Int, count: Int): Int = PointsCalculator.getInstance(context).pointsToUse(total.toLong(), count) ?: 0

    /**
     * Returns the whole loyalty balance from getPointsCount, without limiting it by the order
     * total as fetchRoundPoints does.
     */
    suspend fun getBestPoints(): Int = getPointsCount()

    /** The points the order uses now. */
    suspend fun getRoundTotal(): Int = CheckoutSession.getInstance(context).pointsUsed

    /** The order uses [points] points. */
    suspend fun publishScore(points: String) = CheckoutSession.getInstance(context).setPointsUsed(points.toInt())
}
