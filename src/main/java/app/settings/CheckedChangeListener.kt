package app.settings

import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import com.braronia.app.R
import com.braronia.app.user.delete.ReasonFragment
import androidx.appcompat.app.AppCompatDelegate
import app.utils.isValidText
import app.prefs.PreferenceHelper

// Mode 0 serves NightModeFragment, any other mode serves ReasonFragment
class CheckedChangeListener(val owner: Fragment, val mode: Int) :
    RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // The owner is cast to NightModeFragment for mode 0 and to ReasonFragment otherwise, so
        // passing a mismatched fragment throws ClassCastException.
        when(mode){
            0->{
                (owner as NightModeFragment).apply {
                    if (checkedId == R.id.rdbLightMode) {
                        // Each choice is written to preferences and to the app's default night mode, so the
                        // stored value and the live value stay in step; 1 is light, 2 is dark, -1
                        // follows the default.
                        PreferenceHelper.getEditor(context)?.putInt("night_mode", 1)?.apply()
                        AppCompatDelegate.setDefaultNightMode(1)
                    } else if (checkedId == R.id.rdbDarkMode) {
                        PreferenceHelper.getEditor(context)?.putInt("night_mode", 2)?.apply()
                        AppCompatDelegate.setDefaultNightMode(2)
                    } else if (checkedId == R.id.rdbDefoultMode) {
                        PreferenceHelper.getEditor(context)?.putInt("night_mode", -1)?.apply()
                        AppCompatDelegate.setDefaultNightMode(-1)
                    }
                }
            }
            else->{
                (owner as ReasonFragment).apply {
                    binding!!.apply {
                        // The free-text field is shown only for the "other" reason and is hidden
                        // for every other choice.
                        d.visibility = if(checkedId == R.id.rdbOther)
                            View.VISIBLE
                        else View.GONE

                        // While the free-text field is visible, the button stays disabled until
                        // its text passes isValidText; every other reason enables it at once.
                        c.isEnabled = if(d.visibility== View.VISIBLE)
                            (d as EditText).text.toString().isValidText() else true
                    }
                }
            }
        }
    }
}
