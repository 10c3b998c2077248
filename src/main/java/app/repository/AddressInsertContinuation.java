/*
 * Holds the state of a suspended saveAddress call on its repository. On resume, invokeSuspend
 * stores the incoming value in result and sets the top bit of state while keeping its lower bits.
 * It then calls owner.saveAddress again with null for the address and itself as the continuation.
 */
package app.repository;

import repository.AccountRepository;
import com.braronia.app.core.models.Address;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AddressInsertContinuation extends ContinuationImpl {
    public AccountRepository repository;
    public int state;
    public Address address;
    public Object result;
    public final AccountRepository owner;

    public AddressInsertContinuation(AccountRepository repository, Continuation continuation) {
        super(continuation);
        owner = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        state |= Integer.MIN_VALUE;
        return owner.saveAddress(null, this);
    }
}
