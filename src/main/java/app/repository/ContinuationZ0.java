/*
 * Holds the suspended state of AppRepository.setCurrentLocation. On resume, invokeSuspend stores
 * the incoming value in result and re-enters setCurrentLocation with a null first argument and
 * this frame. That method reads label to pick its step. The apiLocation and repository fields are
 * public slots it may use.
 */
package app.repository;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import com.braronia.app.core.models.ApiLocation;

public final class ContinuationZ0 extends ContinuationImpl {
    public ApiLocation apiLocation;
    public AppRepository repository;
    public Object result;

    public final AppRepository appRepository;
    public int label;

    public ContinuationZ0(AppRepository appRepository, Continuation continuation) {
        super(continuation);
        this.appRepository = appRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks this frame as resumed for the state machine
        this.label |= Integer.MIN_VALUE;
        return this.appRepository.setCurrentLocation(null, this);
    }
}
