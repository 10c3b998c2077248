package com.braronia.app.core.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/** An order of the user as the order list shows it (table orders_v2); amounts are in cents. */
@Entity(tableName = "orders_v2")
open class OrderV2(
    @PrimaryKey @SerializedName("uuid") var uuid: String = "",
    @ColumnInfo(name = "customer_name") @SerializedName("customer_name") var customerName: String? = null,
    @ColumnInfo(name = "payment_status") @SerializedName("payment_status") var paymentStatus: String? = null,
    @ColumnInfo(name = "payment_method") @SerializedName("payment_method") var paymentMethod: String? = null,
    @ColumnInfo(name = "original_payment_method") @SerializedName("original_payment_method") var originalPaymentMethod: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("note") var note: String? = null,
    @SerializedName("ordertype") var ordertype: String? = null,
    @ColumnInfo(name = "order_type_label") @SerializedName("order_type_label") var orderTypeLabel: String? = null,
    @ColumnInfo(name = "special_instructions") @SerializedName("special_instructions") var specialInstructions: String? = null,
    @ColumnInfo(name = "scheduled_time") @SerializedName("scheduled_time") var scheduledTime: String? = null,
    @ColumnInfo(name = "is_tax_removed") @SerializedName("is_tax_removed") var taxRemoved: Boolean? = null,
    @SerializedName("amount") var amount: Long? = null,
    @ColumnInfo(name = "tip_amount") @SerializedName("tip_amount") var tipAmount: Long? = null,
    @ColumnInfo(name = "tax_amount") @SerializedName("tax_amount") var taxAmount: Long? = null,
    @ColumnInfo(name = "delivery_fee") @SerializedName("delivery_fee") var deliveryFee: Long? = null,
    @ColumnInfo(name = "service_fee") @SerializedName("service_fee") var serviceFee: Long? = null,
    @ColumnInfo(name = "refunded_amount") @SerializedName("refunded_amount") var refundedAmount: Long? = null,
    @ColumnInfo(name = "delivery_name") @SerializedName("delivery_name") var deliveryName: String? = null,
    @ColumnInfo(name = "service_fee_name") @SerializedName("service_fee_name") var serviceFeeName: String? = null,
    @ColumnInfo(name = "points_used") @SerializedName("points_used") var pointsUsed: Int? = null,
    @SerializedName("channel") var channel: String? = null,
    @ColumnInfo(name = "is_printed") @SerializedName("is_printed") var printed: String? = null,
    @ColumnInfo(name = "created_at_hf") @SerializedName("created_at_hf") var createdAtHf: String? = null,
    @ColumnInfo(name = "created_at") @SerializedName("created_at") var createdAt: String? = null,
    @ColumnInfo(name = "updated_at") @SerializedName("updated_at") var updatedAt: String? = null,
    @ColumnInfo(name = "location_uuid") @SerializedName("location_uuid") var locationId: String? = null,
)
