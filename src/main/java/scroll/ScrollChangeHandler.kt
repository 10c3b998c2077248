package scroll

import androidx.core.widget.NestedScrollView
import app.event.Event
import com.braronia.app.user.address.list.AddressesFragment

/** The address list's scroll: once its title is scrolled out of sight the activity's toolbar shows it. */
class ScrollChangeHandler(private val fragment: AddressesFragment, private val kind: Int) : NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // A null binding skips the update.
        val title = fragment.binding?.titleText ?: return
        // The empty title clears the toolbar again once the scroll is back above the title's
        // bottom.
        fragment.mainViewModel().title.value = Event(if (scrollY > title.bottom) title.text.toString() else "")
    }
}
