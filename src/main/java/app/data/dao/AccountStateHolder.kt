/*
 * Keeps five untyped slots (id plus key, template, mailbox and generation) whose contents depend
 * on which constructor built the holder. The database constructor stores the database with an
 * entity adapter and two statements for findOrderByUuid. The actor constructor builds an unbounded
 * channel and a counter used by enqueue. The emoji constructor builds a codepoint map from a table
 * buffer, the crypto constructors fill one slot each, and the layout factories bind views. Every
 * method casts its slots without checking id, so calling one on a holder built for another role
 * throws ClassCastException.
 */
package app.data.dao

import actor.Defaults
import actor.Listener
import actor.Message
import actor.MessageConsumer
import actor.ReceiveCallback
import actor.SendTask
import android.database.Cursor
import android.graphics.Typeface
import android.security.identity.IdentityCredential
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.buffer.TableBuffer
import channels.ChannelClosed
import channels.ChannelClosedException
import channels.ChannelInterface
import channels.ChannelOpenResult
import androidx.core.util.Preconditions as ArgumentChecks
import com.google.android.material.textview.MaterialTextView
import com.braronia.app.core.models.FullOrder
import emoji.CodepointMap
import emoji.MetadataCodepoint
import java.security.Signature
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.Cipher
import javax.crypto.Mac
import kotlinx.coroutines.launch
import persistence.DbUtil
import sql.RoomSqlQuery
import com.braronia.app.core.data.db.SooDatabase as AppDatabase
import storage.RoomQueryCache
import tasks.ChannelCreator
import tasks.TaskJob
import tasks.TaskJobKey
import tasks.TaskScope
import app.views.ViewFinder
import com.braronia.app.R

// Shared holder; [id] tells which role the four slots play
// (view binding, order DAO, crypto object, message actor or emoji metadata).
class AccountStateHolder {

    /**
     * Role tag set by each constructor: 0 database, 1 crypto, 2 actor, 3 emoji metadata, 4, 8, 10
     * and 12 for view bindings; 6, 7 and 9 appear only in the getter branches.
     */
    @JvmField
    val id: Int

    /**
     * Holds the AtomicInteger pending counter for id 2, the Typeface for id 3, the
     * IdentityCredential for id 1, or a bound view.
     */
    @JvmField
    val generation: Any?

    @JvmField
    val key: Any?

    @JvmField
    val mailbox: Any?

    @JvmField
    val template: Any?

    constructor(key: Any?, template: Any?, mailbox: Any?, generation: Any?, id: Int) {
        // General constructor used by the binding factories and the search-row constructor; it
        // stores its arguments as given, with no checks.
        this.id = id
        this.key = key
        this.template = template
        this.mailbox = mailbox
        this.generation = generation
    }

    fun findOrderByUuid(orderId: String): FullOrder? {
        // The query takes one bind argument, so the uuid goes into placeholder 1.
        val query: RoomQueryCache = RoomSqlQuery.acquire(1, "SELECT * FROM orders_v2 WHERE uuid =?")
        query.bindString(1, orderId)
        val db = key as AppDatabase
        // Throws if called on the main thread, so callers must run this from a background thread.
        db.assertNotMainThread()
        db.beginTransaction()
        try {
            val cursor: Cursor = DbUtil.query(db, query)
            var ret: FullOrder? = null
            try {
                // Each column index is looked up by name and throws if the column is missing from
                // the result, before any row is read.
                val idxUuid = DbUtil.getColumnIndexOrThrow(cursor, "uuid")
                val idxCustomerName = DbUtil.getColumnIndexOrThrow(cursor, "customer_name")
                val idxPaymentStatus = DbUtil.getColumnIndexOrThrow(cursor, "payment_status")
                val idxPaymentMethod = DbUtil.getColumnIndexOrThrow(cursor, "payment_method")
                val idxOriginalPaymentMethod = DbUtil.getColumnIndexOrThrow(cursor, "original_payment_method")
                val idxTitle = DbUtil.getColumnIndexOrThrow(cursor, "title")
                val idxNote = DbUtil.getColumnIndexOrThrow(cursor, "note")
                val idxOrdertype = DbUtil.getColumnIndexOrThrow(cursor, "ordertype")
                val idxOrderTypeLabel = DbUtil.getColumnIndexOrThrow(cursor, "order_type_label")
                val idxSpecialInstructions = DbUtil.getColumnIndexOrThrow(cursor, "special_instructions")
                val idxScheduledTime = DbUtil.getColumnIndexOrThrow(cursor, "scheduled_time")
                val idxTaxRemoved = DbUtil.getColumnIndexOrThrow(cursor, "is_tax_removed")
                val idxAmount = DbUtil.getColumnIndexOrThrow(cursor, "amount")
                val idxTipAmount = DbUtil.getColumnIndexOrThrow(cursor, "tip_amount")
                val idxTaxAmount = DbUtil.getColumnIndexOrThrow(cursor, "tax_amount")
                val idxDeliveryFee = DbUtil.getColumnIndexOrThrow(cursor, "delivery_fee")
                val idxServiceFee = DbUtil.getColumnIndexOrThrow(cursor, "service_fee")
                val idxRefundedAmount = DbUtil.getColumnIndexOrThrow(cursor, "refunded_amount")
                val idxDeliveryName = DbUtil.getColumnIndexOrThrow(cursor, "delivery_name")
                val idxServiceFeeName = DbUtil.getColumnIndexOrThrow(cursor, "service_fee_name")
                val idxPointsUsed = DbUtil.getColumnIndexOrThrow(cursor, "points_used")
                val idxChannel = DbUtil.getColumnIndexOrThrow(cursor, "channel")
                val idxIsPrinted = DbUtil.getColumnIndexOrThrow(cursor, "is_printed")
                val idxCreatedAtHf = DbUtil.getColumnIndexOrThrow(cursor, "created_at_hf")
                val idxCreatedAt = DbUtil.getColumnIndexOrThrow(cursor, "created_at")
                val idxUpdatedAt = DbUtil.getColumnIndexOrThrow(cursor, "updated_at")
                val idxLocationId = DbUtil.getColumnIndexOrThrow(cursor, "location_uuid")
                // Only the first row is read; if no order has the uuid, ret stays null and null is
                // returned.
                if (cursor.moveToFirst()) {
                    ret = FullOrder().apply {
                        setUuid(cursor.getString(idxUuid))
                        // Nullable columns map SQL NULL to a Kotlin null instead of reading a
                        // default such as 0 or an empty string; uuid is read directly with no null
                        // check.
                        setCustomerName(if (cursor.isNull(idxCustomerName)) null else cursor.getString(idxCustomerName))
                        setPaymentStatus(if (cursor.isNull(idxPaymentStatus)) null else cursor.getString(idxPaymentStatus))
                        setPaymentMethod(if (cursor.isNull(idxPaymentMethod)) null else cursor.getString(idxPaymentMethod))
                        setOriginalPaymentMethod(if (cursor.isNull(idxOriginalPaymentMethod)) null else cursor.getString(idxOriginalPaymentMethod))
                        setTitle(if (cursor.isNull(idxTitle)) null else cursor.getString(idxTitle))
                        setNote(if (cursor.isNull(idxNote)) null else cursor.getString(idxNote))
                        setOrdertype(if (cursor.isNull(idxOrdertype)) null else cursor.getString(idxOrdertype))
                        setOrderTypeLabel(if (cursor.isNull(idxOrderTypeLabel)) null else cursor.getString(idxOrderTypeLabel))
                        setSpecialInstructions(if (cursor.isNull(idxSpecialInstructions)) null else cursor.getString(idxSpecialInstructions))
                        setScheduledTime(if (cursor.isNull(idxScheduledTime)) null else cursor.getString(idxScheduledTime))
                        // Stored as an integer flag: 1 (or any non-zero value) becomes true and 0
                        // becomes false.
                        setTaxRemoved(if (cursor.isNull(idxTaxRemoved)) null else cursor.getInt(idxTaxRemoved) != 0)
                        setAmount(if (cursor.isNull(idxAmount)) null else cursor.getLong(idxAmount))
                        setTipAmount(if (cursor.isNull(idxTipAmount)) null else cursor.getLong(idxTipAmount))
                        setTaxAmount(if (cursor.isNull(idxTaxAmount)) null else cursor.getLong(idxTaxAmount))
                        setDeliveryFee(if (cursor.isNull(idxDeliveryFee)) null else cursor.getLong(idxDeliveryFee))
                        setServiceFee(if (cursor.isNull(idxServiceFee)) null else cursor.getLong(idxServiceFee))
                        setRefundedAmount(if (cursor.isNull(idxRefundedAmount)) null else cursor.getLong(idxRefundedAmount))
                        setDeliveryName(if (cursor.isNull(idxDeliveryName)) null else cursor.getString(idxDeliveryName))
                        setServiceFeeName(if (cursor.isNull(idxServiceFeeName)) null else cursor.getString(idxServiceFeeName))
                        setPointsUsed(if (cursor.isNull(idxPointsUsed)) null else cursor.getInt(idxPointsUsed))
                        setChannel(if (cursor.isNull(idxChannel)) null else cursor.getString(idxChannel))
                        setPrinted(if (cursor.isNull(idxIsPrinted)) null else cursor.getString(idxIsPrinted))
                        setCreatedAtHf(if (cursor.isNull(idxCreatedAtHf)) null else cursor.getString(idxCreatedAtHf))
                        setCreatedAt(if (cursor.isNull(idxCreatedAt)) null else cursor.getString(idxCreatedAt))
                        setUpdatedAt(if (cursor.isNull(idxUpdatedAt)) null else cursor.getString(idxUpdatedAt))
                        setLocationId(if (cursor.isNull(idxLocationId)) null else cursor.getString(idxLocationId))
                    }
                }
                // The transaction is marked successful even when no row matched, because the read
                // itself succeeded.
                db.setTransactionSuccessful()
            } finally {
                // The cursor is closed and the query released whether reading succeeded or threw;
                // the outer finally then ends the transaction.
                cursor.close()
                query.release()
            }
            return ret
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Every branch casts key to LinearLayout, so the result does not depend on id; a holder whose
     * key is not a LinearLayout throws ClassCastException.
     */
    fun getBounds(): LinearLayout {
        return when (this.id) {
            7 -> return this.key as LinearLayout
            else -> return this.key as LinearLayout
        }
    }

    /**
     * Every branch casts key to ConstraintLayout, whatever the id (6, 8, 9 or any other).
     */
    fun getConstraintRoot(): ConstraintLayout {
        return when (this.id) {
            6 -> return this.key as ConstraintLayout
            8 -> return this.key as ConstraintLayout
            9 -> return this.key as ConstraintLayout
            else -> return this.key as ConstraintLayout
        }
    }

    fun enqueue(message: Message) {
        // trySend returns at once instead of suspending; with the unbounded channel from the actor
        // constructor, space is never the reason a send fails.
        val result = (mailbox as ChannelInterface).trySend(message)
        if (result is ChannelClosed) {
            // A closed channel rethrows its recorded cause, or a new ChannelClosedException when
            // it closed without one.
            throw result.cause ?: ChannelClosedException("Channel was closed normally")
        }
        // Throws IllegalStateException if trySend returned a ChannelOpenResult.
        check(result !is ChannelOpenResult)
        // Only the first pending message starts the consumer coroutine
        if ((generation as AtomicInteger).getAndIncrement() == 0) {
            (key as TaskScope).launch { SendTask(this@AccountStateHolder, null).run() }
        }
    }

    /**
     * Builds the id 2 actor: key is the scope the consumer runs in, and template is the consumer.
     */
    constructor(scope: TaskScope, listener: Listener, consumer: MessageConsumer) {
        val undelivered = Defaults.INSTANCE
        this.id = 2
        this.key = scope
        this.template = consumer
        // Capacity Int.MAX_VALUE gives an unbounded mailbox, so enqueue can always hand a message
        // over while the channel is open.
        this.mailbox = ChannelCreator.create(Int.MAX_VALUE, null, 6)
        // Starts at 0 so the first enqueue sees 0 and launches the consumer.
        this.generation = AtomicInteger(0)
        // If the scope has a job, the ReceiveCallback built from the listener is registered to run
        // when that job completes.
        val job = scope.coroutineContext.get(TaskJobKey.INSTANCE) as TaskJob?
        job?.invokeOnCompletion(ReceiveCallback(listener, 0, this, undelivered))
    }

    /** Binding of the search row item_product_search: root, root again and the name. */
    constructor(root: android.widget.RelativeLayout, view: View, name: TextView) : this(root, view, name, null, 4)

    /**
     * Database role: template gets the entity adapter, and mailbox and generation get two
     * statements on the same database, told apart by the codes 0 and 1.
     */
    constructor(db: AppDatabase) {
        this.id = 0
        this.key = db
        this.template = OrderEntityAdapter(this, db, 6)
        this.mailbox = OrderStatement(db, 0)
        this.generation = OrderStatement(db, 1)
    }

    constructor(typeface: Typeface, list: TableBuffer) {
        this.id = 3
        this.generation = typeface
        this.key = list
        this.mailbox = CodepointMap(1024)
        // readShort(6) gives the offset of the vector field in the table, or 0 when the field is
        // absent, which leaves the size at 0.
        val offset = list.readShort(6)
        val size: Int
        if (offset != 0) {
            val start = offset + list.position
            // The field holds a relative offset to the vector, so it is added to its own position.
            // Example: offset 8 at position 100 gives start 108; if the int at 108 is 20, the
            // vector starts at 128 and its length is the int stored there.
            val vector = list.buffer.getInt(start) + start
            size = list.buffer.getInt(vector)
        } else {
            size = 0
        }
        // Two chars per entry leave room for a surrogate pair, so entry i fills chars i*2 and
        // i*2+1.
        this.template = CharArray(size * 2)
        // Reads the same field at offset 6 again, so count equals size and the loop covers exactly
        // the slots just allocated.
        val countOffset = list.readShort(6)
        val count: Int
        if (countOffset != 0) {
            val start = countOffset + list.position
            val vector = list.buffer.getInt(start) + start
            count = list.buffer.getInt(vector)
        } else {
            count = 0
        }
        for (i in 0 until count) {
            val metadataCodepoint = MetadataCodepoint(this, i)
            val item = metadataCodepoint.metadataItem()
            // Field at offset 4 of each metadata item is its id; an absent field yields 0.
            val idOffset = item.readShort(4)
            Character.toChars(
                if (idOffset != 0) item.buffer.getInt(idOffset + item.position) else 0,
                this.template as CharArray,
                i * 2
            )
            // An entry with no codepoints fails here with IllegalArgumentException, which stops
            // construction partway through.
            ArgumentChecks.checkArgument(metadataCodepoint.codepointsLength() > 0, "invalid metadata codepoint length")
            (this.mailbox as CodepointMap).put(metadataCodepoint, 0, metadataCodepoint.codepointsLength() - 1)
        }
    }

    /**
     * The four crypto constructors all use id 1, and the type is shown by which single slot is
     * non-null: key for Signature, template for Cipher, mailbox for Mac, generation for
     * IdentityCredential.
     */
    constructor(signature: Signature) {
        this.id = 1
        this.key = signature
        this.template = null
        this.mailbox = null
        this.generation = null
    }

    constructor(cipher: Cipher) {
        this.id = 1
        this.key = null
        this.template = cipher
        this.mailbox = null
        this.generation = null
    }

    constructor(mac: Mac) {
        this.id = 1
        this.key = null
        this.template = null
        this.mailbox = mac
        this.generation = null
    }

    constructor(identityCredential: IdentityCredential) {
        this.id = 1
        this.key = null
        this.template = null
        this.mailbox = null
        this.generation = identityCredential
    }

    /** Binding of the FAQ list (layout fragment_faqs, kind 12): the scroll view and its list. */
    val root: View get() = key as View
    /**
     * Valid only for the id 12 binding, where template holds the scroll view found by inflate.
     */
    val scrollView: androidx.core.widget.NestedScrollView get() = template as androidx.core.widget.NestedScrollView
    /**
     * For id 12, mailbox holds the RecyclerView found by inflate.
     */
    val recyclerView: androidx.recyclerview.widget.RecyclerView get() = mailbox as androidx.recyclerview.widget.RecyclerView
    /** The list of a list screen's binding (SettingsListFragment). */
    val body: Any? get() = mailbox

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): AccountStateHolder {
            // The attach flag is passed straight to the inflater, so with true the layout is added
            // to the given parent.
            val root = inflater.inflate(com.braronia.app.R.layout.fragment_faqs, parent, attach)
            // findViewById results are stored without a null check, unlike the other two
            // factories.
            return AccountStateHolder(root, root.findViewById(com.braronia.app.R.id.scroll_view), root.findViewById(com.braronia.app.R.id.recycler_view), null, 12)
        }

        @JvmStatic
        fun bind(rootView: View): AccountStateHolder {
            // id always names the view looked up last, so the exception below names the first
            // missing one. Example: icon found but tv_title missing means the message names
            // tv_title.
            var id = R.id.icon
            val icon = ViewFinder.findChildViewById(R.id.icon, rootView) as ImageView?
            if (icon != null) {
                id = R.id.tv_title
                val title = ViewFinder.findChildViewById(R.id.tv_title, rootView) as MaterialTextView?
                if (title != null) {
                    id = R.id.view_divider
                    val divider: View? = ViewFinder.findChildViewById(R.id.view_divider, rootView)
                    if (divider != null) {
                        // rootView must be a ConstraintLayout, otherwise this cast throws
                        // ClassCastException even when all three children exist.
                        return AccountStateHolder(rootView as ConstraintLayout, icon, title, divider, 8)
                    }
                }
            }
            val resourceName = rootView.getResources().getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): AccountStateHolder {
            // The row is never attached to the parent here; the parent supplies only layout
            // parameters, and the caller adds the view.
            val root: View = inflater.inflate(R.layout.item_label_value_row, parent, false)
            var id = R.id.tv_id_value
            val idValue = ViewFinder.findChildViewById(R.id.tv_id_value, root) as TextView?
            if (idValue != null) {
                id = R.id.tv_qualifications
                val qualifications = ViewFinder.findChildViewById(R.id.tv_qualifications, root) as TextView?
                if (qualifications != null) {
                    id = R.id.tv_id_label
                    val idLabel = ViewFinder.findChildViewById(R.id.tv_id_label, root) as TextView?
                    if (idLabel != null) {
                        // Slot order is root as key, id value as template, qualifications as
                        // mailbox and id label as generation.
                        return AccountStateHolder(
                            root as LinearLayout, idValue,
                            qualifications,
                            idLabel,
                            10
                        )
                    }
                }
            }
            // getResourceName turns the missing view's id into its resource name for the message.
            val resourceName = root.getResources().getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }
}
