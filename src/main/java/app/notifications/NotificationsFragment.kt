/*
 * Shows paged notifications under two tabs on one list. NotifTypeAdapter draws the tabs and calls
 * select, which swaps in one of two paging adapters. Each paging adapter keeps its own data, so
 * switching tabs does not reload it. Load-state listeners are attached in onViewCreated and
 * removed in onDestroyView. Flows and LiveData are collected only for the view's lifetime. A
 * tapped row goes to open, which shows NotificationsDetailFragment.
 */
package app.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.actions.BaseFragment2
import app.actions.BaseViewModel
import app.models.Notification
import app.models.UserNotification
import com.braronia.app.R
import kotlinx.coroutines.launch

/**
 * The notifications page: tab 0 lists the broadcasts (shown, they are seen), tab 1 (shown with a
 * user) the user's own notifications; a tap opens one. Its model is the main screen's
 * (SearchViewModel), whose unread count the page's badge and the notifications item show.
 */
class NotificationsFragment : BaseFragment2() {

    /**
     * Looks up the layout's views once by id. It lives only between onCreateView and
     * onDestroyView.
     */
    class Binding(view: View) {
        val root = view
        val recyclerNotifType: RecyclerView = view.findViewById(R.id.recycler_notif_type)
        val layoutError: View = view.findViewById(R.id.layout_error)
        val textError: TextView = view.findViewById(R.id.text_error)
        val swipeRefresh: SwipeRefreshLayout = view.findViewById(R.id.swipe_refresh)
        val recyclerNotifications: RecyclerView = view.findViewById(R.id.recycler_notifications)
    }

    /**
     * Null outside the view's lifetime. The !! uses in onViewCreated and select assume the view
     * exists.
     */
    var binding: Binding? = null
    /**
     * This model is shared through the activity, and NotificationsDetailFragment uses the same
     * one. Marking a notification opened there therefore refreshes this page's model.
     */
    val searchViewModel: SearchViewModel by activityViewModels()
    val notifTypeAdapter = NotifTypeAdapter(this)
    /**
     * These adapters are fragment fields, so they outlive a destroyed view. Only their listeners
     * and the RecyclerView links are undone in onDestroyView.
     */
    val broadcastAdapter = NotificationAdapter<Notification>(this)
    val notificationAdapter = NotificationAdapter<UserNotification>(this)
    /**
     * The 0 and 1 passed here match the tab positions that select uses for each adapter.
     */
    private val broadcastStates = LoadStateHandler(0, this)
    private val notificationStates = LoadStateHandler(1, this)

    override fun baseViewModel(): BaseViewModel = searchViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_notifications, container, false).also { binding = Binding(it) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.recyclerNotifType.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding!!.recyclerNotifType.adapter = notifTypeAdapter
        binding!!.recyclerNotifications.layoutManager = LinearLayoutManager(context)
        broadcastAdapter.addLoadStateListener(broadcastStates)
        notificationAdapter.addLoadStateListener(notificationStates)
        // The two tab labels are handed over in tab order, news first.
        UserSelectionHandler(1, this)(arrayListOf(getString(R.string.notif_type_news), getString(R.string.notif_type_mine)))
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed.
        searchViewModel.paging.observe(viewLifecycleOwner) { UserSelectionHandler(0, this)(it) }
        // Both collections are launched in the view's scope, so they are cancelled with the view.
        viewLifecycleOwner.lifecycleScope.launch { UserListCollector(this@NotificationsFragment)() }
        viewLifecycleOwner.lifecycleScope.launch { searchViewModel.usersByUserId.collect { NotificationCollector(this@NotificationsFragment)(it) } }
        binding!!.swipeRefresh.setOnRefreshListener { reload() }
        // Runs last, after the load-state listeners are attached, so the first adapter set on the
        // list is the news one.
        select(0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        broadcastAdapter.removeLoadStateListener(broadcastStates)
        notificationAdapter.removeLoadStateListener(notificationStates)
        binding?.recyclerNotifType?.adapter = null
        binding?.recyclerNotifications?.adapter = null
        binding = null
    }

    /** Shows tab [position]; the list shown counts as seen. */
    fun select(position: Int) {
        notifTypeAdapter.selected = position
        // Redraws every tab, so the previously selected one loses its selected state.
        notifTypeAdapter.notifyDataSetChanged()
        binding!!.recyclerNotifications.adapter = if (position == 0) broadcastAdapter else notificationAdapter
        // Example: select(1) shows notificationAdapter and skips refreshUsers.
        if (position == 0) searchViewModel.refreshUsers()
    }

    override fun reload() {
        // Only the visible tab's adapter reloads. The swipe-refresh gesture calls this.
        if (notifTypeAdapter.selected == 0) broadcastAdapter.refresh() else notificationAdapter.refresh()
    }

    fun open(notification: Notification) {
        // The notification is stored through the argument setter before show, so it is in place
        // when onCreateDialog reads it.
        NotificationsDetailFragment().apply { this.notification = notification }
            .show(childFragmentManager, NotificationsDetailFragment::class.java.simpleName)
    }

    fun showList() = hideLoading()

    /** The tabs above the list. */
    class NotifTypeAdapter(private val fragment: NotificationsFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items = ArrayList<String>()
        // Starts at 0, matching the select(0) done in onViewCreated.
        var selected = 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_notif_type, parent, false)) {}

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = items[position]
            holder.itemView.isSelected = position == selected
            // The position is read when the click happens, not when the row was bound.
            holder.itemView.setOnClickListener { fragment.select(holder.bindingAdapterPosition) }
        }
    }

    /** One row per notification: its title and body; a tap opens it. */
    class NotificationAdapter<T : Notification>(private val fragment: NotificationsFragment) :
        PagingDataAdapter<T, RecyclerView.ViewHolder>(Diff()) {
        class Diff<T : Notification> : DiffUtil.ItemCallback<T>() {
            override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem.uuid == newItem.uuid
            /**
             * Only title and body are compared, so a change to any other field does not redraw the
             * row.
             */
            override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem.title == newItem.title && oldItem.body == newItem.body
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_notification, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // getItem gives null for a placeholder, and that row is left unbound.
            val item = getItem(position) ?: return
            holder.itemView.findViewById<TextView>(R.id.tv_notification_title).text = item.title
            holder.itemView.findViewById<TextView>(R.id.tv_notification_body).text = item.body
            holder.itemView.setOnClickListener { fragment.open(item) }
        }
    }
}
