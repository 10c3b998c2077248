/*
 * Shows the free-text review form as a non-cancelable dialog opened by ReviewDialogClickListener.
 * onCreateView inflates the layout, checks that both buttons, the text field and the title exist,
 * and builds ReviewDialogBinding from them; createContentView and onViewCreated depend on that
 * binding being set. onViewCreated observes the activity-scoped CartViewModel's review state and
 * gives firstView action 0 and secondView action 1 of EditDialogClickListener. The binding is
 * dropped in onDestroyView.
 */
package app.review

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.cardview.widget.CardView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import repository.AccountRepository
import androidx.viewbinding.ViewBindings
import app.actions.BaseStateDialogFragment
import app.actions.BaseViewModel
import com.braronia.app.core.ReviewDialogBinding
import app.cart.ReactiveHandler
import observers.ObserverAdapter
import com.google.android.material.button.MaterialButton
import com.braronia.app.R

class ReviewEditDialog : BaseStateDialogFragment() {

    var binding: ReviewDialogBinding? = null
    /**
     * Read by the submit listener at click time; ReviewDialogClickListener assigns it before
     * showing the dialog.
     */
    lateinit var page: String
    /**
     * Same activity-scoped instance that ReviewDialog uses, so a reset or submit here changes the
     * state ReviewDialog reads as well.
     */
    val viewModel2: CartViewModel by activityViewModels { viewModelFactory { initializer { CartViewModel(requireActivity().application, AccountRepository(requireContext())) } } }

    override fun createContentView(): View {
        // Throws if called before onCreateView assigns the binding or after onDestroyView clears
        // it.
        return binding!!.root as CardView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)
    }

    override fun getUiState(): BaseViewModel = viewModel2

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.dialog_review_edit, container, false)
        // Look up each required view; the last id tried names the missing one
        var id = R.id.btn_review_cancel
        val button = ViewBindings.findChildViewById<MaterialButton>(view, id)
        if (button != null) {
            id = R.id.btn_review_submit
            val button1 = ViewBindings.findChildViewById<MaterialButton>(view, id)
            if (button1 != null) {
                id = R.id.edt_review
                val text = ViewBindings.findChildViewById<AppCompatEditText>(view, id)
                if (text != null) {
                    id = R.id.tv_title
                    val title = ViewBindings.findChildViewById<TextView>(view, id)
                    if (title != null) {
                        binding = ReviewDialogBinding(view as CardView, button, button1, text, title, 7)
                        (dialog as Dialog).setCancelable(false)
                        // Non-cancelable, so the back key cannot close the form; it closes through
                        // action 0 of the click listener.
                        return super.onCreateView(inflater, container, savedInstanceState)
                    }
                }
            }
        }
        // Only reached when a lookup failed; id names that view, for example R.id.edt_review when
        // the text field is absent.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel2.reviewState.observe(viewLifecycleOwner,
            ObserverAdapter(ReactiveHandler(this, 12))
        )
        (binding!!.firstView as MaterialButton).setOnClickListener(
            EditDialogClickListener(0, this)
        )
        (binding!!.secondView as MaterialButton).setOnClickListener(
            EditDialogClickListener(1, this)
        )

    }
}
