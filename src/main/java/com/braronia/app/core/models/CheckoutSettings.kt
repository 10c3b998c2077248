/*
 * Collects a location's checkout configuration as a plain Gson model with no logic of its own:
 * opening state, payment keys, order types, delivery areas, fees, tips and feature switches. Each
 * annotated property maps to the camelCase key in the companion, and the CLMN_ constants hold
 * snake_case spellings of several of the same settings. The class has only its implicit
 * no-argument constructor, so Gson starts from the declared defaults. An absent key leaves null or
 * false, while a key sent as JSON null sets the property to null.
 */
package com.braronia.app.core.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import app.models.DeliveryAreas
import app.models.OpeningStatus
import app.models.OrderType
import app.models.PaymentMethods
import app.models.ServiceFee
import app.models.SpecialInstructions
import models.StandardPaymentKey
import app.models.TipOptions

/**
 * Model class CheckoutSettings
 */
@Keep
class CheckoutSettings {

    /**
     * Typed Int by its initial 0, and it stays 0 when the "uuid" key is absent.
     */
    @SerializedName(UUID)
    var id = 0

    var locationId: String? = null

    var menuId: String? = null

    @SerializedName(OPENING_STATUS)
    var openingStatus: OpeningStatus? = null

    @SerializedName(CLOVER_PAKMS_PAYMENT_KEY)
    var cloverPakmsPaymentKey: String? = null

    @SerializedName(CLOVER_STANDARD_PAYMENT_KEY)
    var stdrPayKey: StandardPaymentKey? = null

    @SerializedName(CLOSING_MSG)
    var closingMsg: String? = null

    @SerializedName(FB_APP_ID)
    var fbAppId: String? = null

    @SerializedName(STORE_OPEN)
    var storeOpen: Boolean? = null

    @SerializedName(SPECIAL_INSTRUCTIONS)
    var specialInstructions: SpecialInstructions? = null

    @SerializedName(ORDER_TYPES)
    var orderTypes: ArrayList<OrderType>? = null

    @SerializedName(DELIVERY_AREAS)
    var deliveryAreas: DeliveryAreas? = null

    @SerializedName(PAYMENT_METHODS)
    var paymentMethods: PaymentMethods? = null

    @SerializedName(SERVICE_FEES)
    var servicesFee: ServiceFee? = null

    @SerializedName(TIPS)
    var tips: TipOptions? = null

    /**
     * This and the five switches below default to false when their keys are absent but remain
     * nullable, so callers reading them have to handle null as well as false.
     */
    @SerializedName(LOGIN_TO_CHECKOUT)
    var login2checkout: Boolean? = false

    @SerializedName(USE_SMS_VERIFY)
    var useSmsVerification: Boolean? = false

    @SerializedName(USE_COUPONS)
    var useCoupons: Boolean? = false

    @SerializedName(SCHEDULE_ORDERS)
    var scheduleOrders: Boolean? = false

    @SerializedName(SCHEDULE_ORDERS_REQUIRED)
    var scheduleOrdersRequired: Boolean? = false

    @SerializedName(HIDE_MENU)
    var hideMenu: Boolean? = false

    //<editor-fold desc="Constants">
    companion object {
        const val UUID = "uuid"
        const val LOCATION_ID = "location_id"
        const val MENU_ID = "menu_id"
        const val CLOSING_MSG = "closingMsg"
        const val FB_APP_ID = "fbAppid"
        const val OPENING_STATUS = "openingStatus"
        const val CLOVER_PAKMS_PAYMENT_KEY = "cloverPakmsPaymentKey"
        /**
         * The CMLN_ pair holds snake_case keys for the two scheduling flags, next to the camelCase
         * SCHEDULE_ORDERS keys below.
         */
        const val CMLN_SCHEDULE_ORDERS = "schedule_orders"
        const val CMLN_SCHEDULE_ORDERS_REQUIRED = "schedule_orders_required"
        const val CLOVER_STANDARD_PAYMENT_KEY = "cloverStandardPaymentKey"
        const val STORE_OPEN = "storeIsOpen"
        const val ORDER_TYPES = "orderTypes"
        const val DELIVERY_AREAS = "deliveryAreas"
        const val PAYMENT_METHODS = "paymentMethods"
        const val SERVICE_FEES = "servicesFees"
        const val SPECIAL_INSTRUCTIONS = "specialInstructions"
        const val TIPS = "tips"
        const val LOGIN_TO_CHECKOUT = "login2checkout"
        const val USE_SMS_VERIFY = "useSmsVerification"
        const val HIDE_MENU = "hideMenu"
        const val USE_COUPONS = "useCoupons"
        const val SCHEDULE_ORDERS = "scheduleOrders"
        const val SCHEDULE_ORDERS_REQUIRED = "scheduleOrdersRequired"


        /**
         * The CLMN_ set gives snake_case names for settings whose camelCase keys appear above.
         * CLMN_LOGIN_TO_CHECKOUT has the same value as LOGIN_TO_CHECKOUT.
         */
        const val CLMN_OPENING_STATUS = "opening_status"
        const val CLMN_CLOSING_MSG = "closing_msg"
        const val CLMN_FB_APP_ID = "fb_appid"
        const val CLMN_STORE_OPEN = "store_is_open"
        const val CLMN_ORDER_TYPES = "order_types"
        const val CLMN_DELIVERY_AREAS = "delivery_areas"
        const val CLMN_PAYMENT_METHODS = "payment_methods"
        const val CLMN_SERVICE_FEES = "services_fees"
        const val CLMN_SPECIAL_INSTRUCTIONS = "special_instructions"
        const val CLMN_LOGIN_TO_CHECKOUT = "login2checkout"
        const val CLMN_USE_SMS_VERIFY = "use_sms_verification"
        const val CLMN_HIDE_MENU = "hide_menu"
        const val CLMN_USE_COUPONS = "use_coupons"
    }
    //</editor-fold>
}
