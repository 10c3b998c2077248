/*
 * Shows a bottom sheet for picking light, dark or default night mode. `onCreateView` inflates the
 * layout, looks up each required view, builds the binding and checks the radio button that matches
 * the current default night mode. Choices are handled by `CheckedChangeListener` mode 0, which is
 * attached in `onResume` and detached in `onPause`, so it only reacts while the sheet is in front.
 * The binding exists from `onCreateView` to `onDestroyView`, and the methods that use it assume it
 * is set.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.y1_2
import com.google.android.material.radiobutton.MaterialRadioButton
import com.braronia.app.R
import androidx.appcompat.app.AppCompatDelegate
import app.utils.isValidOption
import app.views.ViewFinder
import app.actions.BaseBottomSheetFragment
import app.actions.BaseViewModel

class NightModeFragment : BaseBottomSheetFragment() {
    /**
     * Set in `onCreateView` and cleared in `onDestroyView`; `getRootView`, `onPause` and
     * `onResume` use `!!`, so they throw if called outside that span.
     */
    var binding: y1_2? = null

    /**
     * Created once per fragment and reused on every resume.
     */
    val checkListener = CheckedChangeListener(this, 0)

    override fun baseViewModel(): BaseViewModel? {
        return null
    }

    override fun getRootView(): View? {
        return binding!!.b
    }

    override fun getTheme() = R.style.ListBottomSheetTheme

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_night_mode, container, false)
        // Id of the first required child view that is missing from the layout
        var missingId = R.id.imgClose
        run {
            val imgClose = ViewFinder.findChildView(R.id.imgClose, view) as ImageView? ?: return@run
            missingId = R.id.rdbDarkMode
            val rdbDarkMode = ViewFinder.findChildView(R.id.rdbDarkMode, view) as MaterialRadioButton? ?: return@run
            missingId = R.id.rdbLightMode
            val rdbLightMode = ViewFinder.findChildView(R.id.rdbLightMode, view) as MaterialRadioButton? ?: return@run
            missingId = R.id.rdbDefoultMode
            val rdbDefoultMode = ViewFinder.findChildView(R.id.rdbDefoultMode, view) as MaterialRadioButton? ?: return@run
            missingId = R.id.rdogrdoMode
            val rdogrdoMode = ViewFinder.findChildView(R.id.rdogrdoMode, view) as RadioGroup? ?: return@run
            missingId = R.id.tv_title
            val title = ViewFinder.findChildView(R.id.tv_title, view) as TextView? ?: return@run

            binding = y1_2(view as LinearLayout, imgClose, rdbDarkMode, rdbLightMode, rdbDefoultMode,
                title, rdogrdoMode, 9)
            imgClose.setOnClickListener {
                dismiss()
            }

            // 1 maps to light and 2 to dark; anything else, such as -1, selects the default
            // button.
            val nightMode = AppCompatDelegate.getDefaultNightMode()

            val defaultChecked = when(nightMode){
                1-> R.id.rdbLightMode
                2-> R.id.rdbDarkMode
                else -> R.id.rdbDefoultMode
            }
            // The listener is cleared before `check`, because `check` fires the change callback
            // and would otherwise write the preference again.
            if (defaultChecked.isValidOption()) {
                (binding!!.h as RadioGroup).setOnCheckedChangeListener(null)
                (binding!!.h as RadioGroup).check(defaultChecked)
            }

            return super.onCreateView(inflater, container, savedInstanceState)
        }
        // Reached only when one of the lookups above returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause(){
        super.onPause()
        (binding!!.h as RadioGroup).setOnCheckedChangeListener(null)
    }

    override fun onResume() {
        super.onResume()
        (binding!!.h as RadioGroup).setOnCheckedChangeListener(checkListener)
    }

}
