/*
 * Suspend block that saves an order through OrderRepository's order DAO, first copying over the
 * location id of any stored order with the same uuid. The lookup runs before the transaction opens
 * and the insert runs inside it. Nothing suspends, and the block completes with Unit.
 */
package app.repository;

import app.data.dao.OrderDao;
import com.braronia.app.core.models.OrderV2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class UpdateOrderLocationAction extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The order to store. invokeSuspend may change its location id before inserting it.
     */
    public final OrderV2 $order;
    public final OrderRepository this$0;

    public UpdateOrderLocationAction(OrderRepository orderRepository, OrderV2 orderV2, Continuation continuation) {
        super(2, continuation);
        this.this$0 = orderRepository;
        this.$order = orderV2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UpdateOrderLocationAction(this.this$0, this.$order, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        UpdateOrderLocationAction updateOrderLocationAction = (UpdateOrderLocationAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        updateOrderLocationAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // Looks up the stored order by the incoming order's uuid. A null result means no stored
        // copy exists.
        OrderV2 findByUuid = this.this$0.getAccountStateHolder().findByUuid(this.$order.getUuid());
        if (findByUuid != null) {
            // Example: the stored order has location A and the incoming order, with the same uuid,
            // has location B. The incoming order is changed to A and saved with A. With no match,
            // it keeps its own location.
            this.$order.setLocationId(findByUuid.getLocationId());
        }
        // The DAO is fetched again here; both lookups go through getAccountStateHolder.
        OrderDao cacheHelper = this.this$0.getAccountStateHolder();
        androidx.room.RoomDatabase database = cacheHelper.database;
        // runs the adapter call inside a database transaction
        database.assertNotSuspendingTransaction();
        // Begun before the try, so a failure here skips endTransaction.
        database.beginTransaction();
        try {
            cacheHelper.orderAdapter.insert(this.$order);
            // Reached only if insert returns. Otherwise the transaction ends without a commit.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return Unit.INSTANCE;
    }
}
