package app.cards

import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import app.account2.ProfileFragment

/**
 * A page's scroll listener; [kind] names the page. Kind 2, the account page: the user's name moves
 * to the action bar once it is scrolled out of sight.
 */
class ScrollChangeListener(private val fragment: ProfileFragment, private val kind: Int) : NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // With no binding the view is gone and the scroll is ignored. The title shows the name
        // only while scrollY is past the name's bottom edge.
        val name = fragment.binding?.tvName ?: return
        (fragment.activity as? AppCompatActivity)?.supportActionBar?.title = if (scrollY > name.bottom) name.text else ""
    }
}
