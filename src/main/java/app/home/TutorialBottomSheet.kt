/*
 * Shows a bottom sheet holding only the change-location tutorial text; callers open it through
 * show with a fragment manager.
 */
package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.braronia.app.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The sheet that tells how to change the location. */
class TutorialBottomSheet : BottomSheetDialogFragment() {
    /**
     * No layout is inflated: the sheet's whole view is one TextView built in code.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply { setText(R.string.prompt_tutorial_change_location) }

    /**
     * Adds the sheet under a fixed tag, by which the manager can find it again.
     */
    fun show(manager: FragmentManager) = show(manager, "TutorialBottomSheet")
}
