/*
 * Shows a sheet with first and last name fields and fills them from ProfileViewModel's user. On
 * save it builds a user from the typed names plus the stored email, phone and birthday and submits
 * it in the model's scope. The save status then closes the sheet on success or shows the error
 * message.
 */
package app.account2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.actions.BaseBottomSheetFragment
import app.resource.Resource
import app.resource.Status
import com.braronia.app.R
import kotlinx.coroutines.launch
import location.ViewModelFactory
import observers.ObserverAdapter

/**
 * The account page's name form (its name tapped): the first and last name, saved to customers/me
 * through ProfileViewModel (buildUser keeps the user's email, phone and birthday; submitUser sends it).
 */
class ProfileFormFragment : BaseBottomSheetFragment() {
    private var root: View? = null
    lateinit var viewModel: ProfileViewModel

    override fun getRootView(): View? = root

    override fun baseViewModel() = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.sheet_profile_form, container, false).also { root = it }
        viewModel = ViewModelProvider(this, ViewModelFactory(requireActivity().application, 6))[ProfileViewModel::class.java]
        val first = view.findViewById<EditText>(R.id.edt_first_name)
        val last = view.findViewById<EditText>(R.id.edt_last_name)
        // The fields are filled only while both are empty, so a later user emission does not
        // overwrite names already typed.
        viewModel.userLiveData.observe(viewLifecycleOwner) { user ->
            if (first.text.isEmpty() && last.text.isEmpty()) { first.setText(user?.firstName); last.setText(user?.lastName) }
        }
        viewModel.saveStatus.observe(viewLifecycleOwner, ObserverAdapter { r: Resource<Boolean> ->
            when (r.status) { Status.SUCCESS -> dismiss(); Status.ERROR -> showMessage(r.message); Status.LOADING -> Unit }
        })
        view.findViewById<View>(R.id.btn_save).setOnClickListener {
            val user = viewModel.userLiveData.value
            // The user is read at click time; if it is null, the email, phone and birthday passed
            // are null.
            viewModel.viewModelScope.launch {
                viewModel.submitUser(viewModel.buildUser(first.text.toString(), last.text.toString(), user?.email, user?.phone, user?.birthDay))
            }
        }
        // The base returns getRootView(), so root must be set above before this call.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The sheet keeps no view after it is destroyed.
        root = null
    }
}
