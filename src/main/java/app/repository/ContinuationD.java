/*
 * Holds the suspended state of AppRepository.updateMenus. On resume, invokeSuspend stores the
 * incoming value in result and re-enters updateMenus with a null first argument and this frame.
 * The entity, locations and repository fields are public slots that method can use across its
 * suspension points.
 */
package app.repository;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.models.ServiceConfig;

public final class ContinuationD extends ContinuationImpl {
    public ServiceConfig entity;
    public ArrayList locations;
    public Object result;
    public AppRepository repository;

    public final AppRepository appRepository;
    public int label;

    public ContinuationD(AppRepository appRepository, Continuation continuation) {
        super(continuation);
        this.appRepository = appRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks this frame as resumed for the state machine
        this.label |= Integer.MIN_VALUE;
        return this.appRepository.updateMenus(null, this);
    }
}
