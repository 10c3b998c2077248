/*
 * Maps one order both to a row of orders_v2 and to server JSON through the Gson names, so each
 * field has two names to keep in step: the column and the JSON key. Fields without ColumnInfo use
 * their Kotlin name as the column, e.g. amount, title, note, channel. The class is open so
 * FullOrder can add the detail fields of one order on top of these list fields. Every money field
 * holds cents as a Long, and each assign setter below only writes its one matching property.
 */
package com.braronia.app.core.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/** An order of the user as the order list shows it (table orders_v2); amounts are in cents. */
@Entity(tableName = "orders_v2")
open class OrderV2(
    @PrimaryKey @SerializedName("uuid") var uuid: String = "",
    @ColumnInfo(name = "customer_name") @SerializedName("customerName") var customerName: String? = null,
    @ColumnInfo(name = "payment_status") @SerializedName("paymentStatus") var paymentStatus: String? = null,
    @ColumnInfo(name = "payment_method") @SerializedName("paymentMethod") var paymentMethod: String? = null,
    @ColumnInfo(name = "original_payment_method") @SerializedName("originalPaymentMethod") var originalPaymentMethod: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("note") var note: String? = null,
    @SerializedName("orderType") var ordertype: String? = null,
    @ColumnInfo(name = "order_type_label") @SerializedName("orderTypeLabel") var orderTypeLabel: String? = null,
    @ColumnInfo(name = "special_instructions") @SerializedName("specialInstructions") var specialInstructions: String? = null,
    @ColumnInfo(name = "scheduled_time") @SerializedName("scheduledTime") var scheduledTime: String? = null,
    @ColumnInfo(name = "is_tax_removed") @SerializedName("isTaxRemoved") var taxRemoved: Boolean? = null,
    @SerializedName("amount") var amount: Long? = null,
    @ColumnInfo(name = "tip_amount") @SerializedName("tipAmount") var tipAmount: Long? = null,
    @ColumnInfo(name = "tax_amount") @SerializedName("taxAmount") var taxAmount: Long? = null,
    @ColumnInfo(name = "delivery_fee") @SerializedName("deliveryFee") var deliveryFee: Long? = null,
    @ColumnInfo(name = "service_fee") @SerializedName("serviceFee") var serviceFee: Long? = null,
    @ColumnInfo(name = "refunded_amount") @SerializedName("refundedAmount") var refundedAmount: Long? = null,
    @ColumnInfo(name = "delivery_name") @SerializedName("deliveryName") var deliveryName: String? = null,
    @ColumnInfo(name = "service_fee_name") @SerializedName("serviceFeeName") var serviceFeeName: String? = null,
    @ColumnInfo(name = "points_used") @SerializedName("pointsUsed") var pointsUsed: Int? = null,
    @SerializedName("channel") var channel: String? = null,
    @ColumnInfo(name = "is_printed") @SerializedName("isPrinted") var printed: String? = null,
    @ColumnInfo(name = "created_at_hf") @SerializedName("createdAtHf") var createdAtHf: String? = null,
    @ColumnInfo(name = "created_at") @SerializedName("createdAt") var createdAt: String? = null,
    @ColumnInfo(name = "updated_at") @SerializedName("updatedAt") var updatedAt: String? = null,
    @ColumnInfo(name = "location_uuid") @SerializedName("locationUuid") var locationId: String? = null,
) {
    // Setter calls of the Kotlin DAO code (AccountStateHolder), written against the Java setters.
    @JvmName("assignUuid") fun setUuid(v: String) { uuid = v }
    // Kotlin already generates a JVM setter named setX for each var, so a function also called
    // setX would clash in signature. @JvmName renames only the JVM symbol to assignX, and Kotlin
    // callers still write setX(v).
    @JvmName("assignCustomerName") fun setCustomerName(v: String?) { customerName = v }
    @JvmName("assignPaymentStatus") fun setPaymentStatus(v: String?) { paymentStatus = v }
    @JvmName("assignPaymentMethod") fun setPaymentMethod(v: String?) { paymentMethod = v }
    // originalPaymentMethod is a separate column, so setting paymentMethod leaves it unchanged.
    @JvmName("assignOriginalPaymentMethod") fun setOriginalPaymentMethod(v: String?) { originalPaymentMethod = v }
    @JvmName("assignTitle") fun setTitle(v: String?) { title = v }
    @JvmName("assignNote") fun setNote(v: String?) { note = v }
    // The lowercase t follows the property ordertype, whose JSON key is orderType, not the column.
    @JvmName("assignOrdertype") fun setOrdertype(v: String?) { ordertype = v }
    @JvmName("assignOrderTypeLabel") fun setOrderTypeLabel(v: String?) { orderTypeLabel = v }
    @JvmName("assignSpecialInstructions") fun setSpecialInstructions(v: String?) { specialInstructions = v }
    @JvmName("assignScheduledTime") fun setScheduledTime(v: String?) { scheduledTime = v }
    // Nullable, so passing null stores no answer rather than false.
    @JvmName("assignTaxRemoved") fun setTaxRemoved(v: Boolean?) { taxRemoved = v }
    // amount is in cents, like the other Long setters down to refundedAmount.
    @JvmName("assignAmount") fun setAmount(v: Long?) { amount = v }
    @JvmName("assignTipAmount") fun setTipAmount(v: Long?) { tipAmount = v }
    @JvmName("assignTaxAmount") fun setTaxAmount(v: Long?) { taxAmount = v }
    @JvmName("assignDeliveryFee") fun setDeliveryFee(v: Long?) { deliveryFee = v }
    @JvmName("assignServiceFee") fun setServiceFee(v: Long?) { serviceFee = v }
    @JvmName("assignRefundedAmount") fun setRefundedAmount(v: Long?) { refundedAmount = v }
    @JvmName("assignDeliveryName") fun setDeliveryName(v: String?) { deliveryName = v }
    @JvmName("assignServiceFeeName") fun setServiceFeeName(v: String?) { serviceFeeName = v }
    @JvmName("assignPointsUsed") fun setPointsUsed(v: Int?) { pointsUsed = v }
    @JvmName("assignChannel") fun setChannel(v: String?) { channel = v }
    // printed is a String, kept in column is_printed as the server sends it, not a Boolean.
    @JvmName("assignPrinted") fun setPrinted(v: String?) { printed = v }
    @JvmName("assignCreatedAtHf") fun setCreatedAtHf(v: String?) { createdAtHf = v }
    // createdAt and updatedAt are stored as the text received; nothing here parses them.
    @JvmName("assignCreatedAt") fun setCreatedAt(v: String?) { createdAt = v }
    @JvmName("assignUpdatedAt") fun setUpdatedAt(v: String?) { updatedAt = v }
    // locationId maps to column location_uuid and JSON key locationUuid, so the setter name
    // matches neither of them.
    @JvmName("assignLocationId") fun setLocationId(v: String?) { locationId = v }
}
