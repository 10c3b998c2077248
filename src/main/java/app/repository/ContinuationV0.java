/*
 * Holds the suspended state of AppRepository.fetchGroupSettings. When resumed, invokeSuspend saves
 * the value in result and re-enters fetchGroupSettings with this frame, which reads label to pick
 * its step. The entity field, a UrlResponse, and repository are public slots that method may use.
 */
package app.repository;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import models.UrlResponse;

public final class ContinuationV0 extends ContinuationImpl {
    public UrlResponse entity;
    public Object result;
    public AppRepository repository;

    public final AppRepository appRepository;
    public int label;

    public ContinuationV0(AppRepository appRepository, Continuation continuation) {
        super(continuation);
        this.appRepository = appRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks this frame as resumed for the state machine
        this.label |= Integer.MIN_VALUE;
        return this.appRepository.fetchGroupSettings(this);
    }
}
