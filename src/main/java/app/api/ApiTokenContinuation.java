package app.api;

import com.braronia.app.core.models.User;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import X1.f_2;

/**
 * Coroutine body that looks up the stored user's API token.
 */
public final class ApiTokenContinuation extends SuspendLambda implements Function2 {
    public final AuthInterceptor interceptor;

    public ApiTokenContinuation(AuthInterceptor authInterceptor, Continuation continuation) {
        super(2, continuation);
        this.interceptor = authInterceptor;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return new ApiTokenContinuation(this.interceptor, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ApiTokenContinuation) create(scope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        f_2.B0(result);
        User user = this.interceptor.userDao.getUser(true);
        if (user != null) {
            // Returns null when there is no stored user.
            return user.getApiToken();
        }
        return null;
    }
}
