package app.location

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.cart.ReactiveHandler
import com.braronia.app.R
import com.braronia.app.core.models.Location
import com.braronia.app.main.MainActivity
import kotlinx.coroutines.launch

/**
 * The locations page (MainActivity slot 13): the enabled locations (MainViewModel.locations, shown
 * by ReactiveHandler kind 9) with a message (d), a loading shimmer (f) and the list (g). The
 * location tapped becomes the current one, whose menu the home page then shows, and the page goes back.
 */
class LocationSearchFragment : Fragment() {
    /** The screen's views. */
    class Views(val d: View, val f: View, val g: View)

    /** The found places' list. */
    interface PlacesAdapter { fun setItems(items: List<*>?) }

    /**
     * Null outside the view's life; it is set in onCreateView and cleared in onDestroyView.
     */
    var binding: Views? = null
    /**
     * Assigned in onCreateView before the observer can deliver locations to it.
     */
    lateinit var locationAdapter: PlacesAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching; the fragment manager adds the returned root itself.
        val root = inflater.inflate(R.layout.fragment_location_search, container, false)
        val list = root.findViewById<RecyclerView>(R.id.location_search_list)
        binding = Views(root.findViewById(R.id.location_search_message), root.findViewById(R.id.location_search_shimmer), list)
        // A row tap calls pick with that row's location.
        val adapter = LocationsAdapter { pick(it) }
        locationAdapter = adapter
        list.adapter = adapter
        (requireActivity() as MainActivity).viewModel().locations.observe(viewLifecycleOwner, ReactiveHandler(this, 9))
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the views, so the fragment does not hold them after its view is gone.
        binding = null
    }

    private fun pick(location: Location) {
        val main = requireActivity() as MainActivity
        // The current location is stored before going back, so the page behind sees the new one.
        // The work runs in the fragment's lifecycle scope.
        lifecycleScope.launch {
            main.viewModel().accountRepository.setCurrentLocation(location)
            main.onBackPressedDispatcher.onBackPressed()
        }
    }

    /** One row a location: its name and address; a tap picks it. */
    private class LocationsAdapter(val onPick: (Location) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), PlacesAdapter {
        var locations: List<Location> = emptyList()

        override fun setItems(items: List<*>?) {
            // A null list gives an empty one, and entries that are not Location are dropped.
            locations = items.orEmpty().filterIsInstance<Location>()
            // The whole list is redrawn, as no diff is computed.
            notifyDataSetChanged()
        }

        override fun getItemCount() = locations.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val location = locations[position]
            holder.itemView.findViewById<TextView>(android.R.id.text1).text = location.name
            holder.itemView.findViewById<TextView>(android.R.id.text2).text = location.address
            // Set on every bind, so a reused holder picks the location now at this position.
            holder.itemView.setOnClickListener { onPick(location) }
        }
    }
}
