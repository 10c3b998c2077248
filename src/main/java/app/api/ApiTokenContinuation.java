/*
 * Coroutine body that fetches the API token of the active user through the interceptor's user DAO,
 * or null when there is no active user. Each call to invoke builds a fresh instance with create
 * and runs invokeSuspend at once. throwOnFailure rethrows any failure carried in the resumed
 * result before the lookup runs.
 */
package app.api;

import com.braronia.app.core.models.User;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

public final class ApiTokenContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AuthInterceptor interceptor;

    public ApiTokenContinuation(AuthInterceptor authInterceptor, Continuation continuation) {
        super(2, continuation);
        this.interceptor = authInterceptor;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation) new ApiTokenContinuation(this.interceptor, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ApiTokenContinuation) (Object) create(scope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        User user = this.interceptor.getUserDao().getActiveUser(true);
        if (user != null) {
            return user.getApiToken();
        }
        return null;
    }
}
