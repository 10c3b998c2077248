/*
 * Checks the billing address before a card is saved or billed. If no billing address is required
 * and the card cannot be saved, submitState gets an empty success right away. Otherwise
 * submitState goes to loading, a CardSaveInfo verdict is published on cardSaveStateMutable, and
 * submitState ends with the address on success or an error status.
 */
package app.checkout

import app.loyalty.CardSaveInfo
import app.event.Event
import app.resource.Failure
import app.resource.Resource
import app.resource.Status
import app.resource.Success
import com.braronia.app.core.models.Address
import com.braronia.app.R

class AddressValidationJob(val viewModel: AccountViewModel,private val address: Address) {

    suspend operator fun invoke() {
        // A null value or any content other than true counts as not required.
        val billingRequired = ((viewModel.billingRequiredMutable.getValue() as Event<*>?)?.peekContent() == true);
        val canSaveCard = viewModel.canSaveCard
        val state = viewModel.submitStateMutable
        if(billingRequired.not() && canSaveCard.not()) {
            state.setValue(Resource.success(null))
            return;
        }
        state.setValue(Resource.loading<Nothing>())
        //Other wise we will validate address
        var addressText = address.address
        // the error values are string resource ids
        var validationInfo = if(!addressText.isNullOrEmpty()){
            if(address.zipCode.isNullOrEmpty().not()){
                CardSaveInfo(addressValidated =true)
            }else{
                CardSaveInfo(unresolvedError = R.string.address_not_resolved, showError = true)
            }
        }else{
            CardSaveInfo(requiredField = R.string.field_required, showError = true)
        }
        viewModel.cardSaveStateMutable.setValue(Event(validationInfo));
        val success =  Success(validationInfo.addressValidated).transform { addressValidated->
            if(addressValidated == true){
                Success(address)
            }else{
                Failure(null)
            }
        }
        when(success){
            is Success ->  state.setValue(Resource.success(success.data));
            is Failure -> state.setValue(Resource(Status.ERROR, null, success.message))
            else -> {}
        }
    }
}
