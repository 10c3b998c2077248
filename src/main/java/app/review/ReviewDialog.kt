/*
 * Shows the first review prompt as a non-cancelable dialog and gives its three clickable views
 * ReviewDialogClickListener actions 0, 1 and 2. onCreateView inflates the layout, checks that each
 * required child exists and builds the y1_2 binding, which createContentView and onViewCreated
 * then dereference. The CartViewModel is scoped to the activity, so this dialog and
 * ReviewEditDialog share its review state. The binding is valid only between onCreateView and
 * onDestroyView.
 */
package app.review

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.y1_2
import androidx.cardview.widget.CardView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import repository.AccountRepository
import androidx.viewbinding.ViewBindings
import app.actions.BaseStateDialogFragment
import app.actions.BaseViewModel
import app.cart.ReactiveHandler
import observers.ObserverAdapter
import com.google.android.material.button.MaterialButton
import com.braronia.app.R

class ReviewDialog : BaseStateDialogFragment() {

    /**
     * Every use dereferences this with !!, so access before onCreateView or after onDestroyView
     * throws.
     */
    var binding: y1_2? = null
    /**
     * Must be assigned before the positive action runs, because the listener reads it and reading
     * a lateinit before assignment throws.
     */
    lateinit var page: String
    /**
     * The factory only runs when the activity has no CartViewModel yet; otherwise the existing
     * instance and its review state are reused.
     */
    val viewModel3: CartViewModel by activityViewModels { viewModelFactory { initializer { CartViewModel(requireActivity().application, AccountRepository(requireContext())) } } }

    override fun createContentView(): View {
        val current = binding!!
        return when (current.a) {
            5 -> current.b as CardView
            else -> current.b as CardView
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)
    }

    override fun getUiState(): BaseViewModel = viewModel3

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.dialog_review, container, false)
        // Look up each required view; the last id tried names the missing one
        var id = R.id.btn_review_negative
        val button = ViewBindings.findChildViewById<MaterialButton>(view, id)
        if (button != null) {
            id = R.id.review_image
            val image = ViewBindings.findChildViewById<ImageView>(view, id)
            if (image != null) {
                id = R.id.btn_review_positive
                val button1 = ViewBindings.findChildViewById<MaterialButton>(view, id)
                if (button1 != null) {
                    id = R.id.review_close_image
                    val image1 = ViewBindings.findChildViewById<ImageView>(view, id)
                    if (image1 != null) {
                        id = R.id.tv_message
                        val message = ViewBindings.findChildViewById<TextView>(view, id)
                        if (message != null) {
                            id = R.id.tv_title
                            val title = ViewBindings.findChildViewById<TextView>(view, id)
                            if (title != null) {
                                binding = y1_2(view as CardView, button, image, image1, button1, message, title, 8)
                                (dialog as Dialog).setCancelable(false)
                                // The binding is set and the dialog made non-cancelable before
                                // handing over to the base class, so the back key cannot cancel
                                // it.
                                return super.onCreateView(inflater, container, savedInstanceState)
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; id then holds the view that failed, for
        // example R.id.tv_title if only the title is absent.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed.
        viewModel3.reviewState.observe(viewLifecycleOwner,
            ObserverAdapter(ReactiveHandler(this, 13))
        )
        (binding!!.e as ImageView).setOnClickListener(
            ReviewDialogClickListener(0, this)
        )
        (binding!!.f as MaterialButton).setOnClickListener(
            ReviewDialogClickListener(1, this)
        )
        (binding!!.c as MaterialButton).setOnClickListener(
            ReviewDialogClickListener(2, this)
        )
    }
}
