package app.location

import android.view.View
import androidx.fragment.app.Fragment

/** The location search screen: a message (d), a loading shimmer (f) and the found places (g). */
class LocationSearchFragment : Fragment() {
    /** The screen's views. */
    class Views(val d: View, val f: View, val g: View)

    /** The found places' list. */
    interface PlacesAdapter { fun setItems(items: List<*>?) }

    var binding: Views? = null
    lateinit var locationAdapter: PlacesAdapter
}
