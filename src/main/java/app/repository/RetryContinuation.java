/*
 * Continuation for AppRepository.fetchStockElement. When resumed, invokeSuspend records the
 * result, sets the sign bit of label, and calls fetchStockElement again, passing null and this
 * object.
 */
package app.repository;

public final class RetryContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public int label;
    public Object result;
    public final AppRepository repository;
    public AppRepository savedRepository;
    public String savedKey;

    public RetryContinuation(AppRepository appRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository = appRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.fetchStockElement(null, this);
    }
}
