/*
 * Supplies view-model creation extras on demand: each invoke reads the host activity's default
 * extras, so the fragment must be attached then, since requireActivity throws otherwise.
 */
package app.actions

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityExtrasProvider(private val fragment: Fragment, private val index: Int): () -> CreationExtras {
    private fun createViewModelExtras() = when (index) {
        1 -> {
            fragment.requireActivity().defaultViewModelCreationExtras
        }
        else -> {
            fragment.requireActivity().defaultViewModelCreationExtras
        }
    }

    override fun invoke(): CreationExtras = createViewModelExtras()
}
