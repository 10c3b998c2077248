/*
 * Lists stored user accounts as swipeable rows. Each row shows text from user.displayName() and
 * user.emailMask(), and two views in it get AccountClickListener instances with actions 0 and 1.
 * Rows are inflated and their views looked up once in onCreateViewHolder, then rebound for each
 * position in onBindViewHolder. The users list, swipeHelper and listener must be set from outside
 * before the list is shown, as nothing here assigns them.
 */
package app.account

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.y1_2
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.implments.SwipeItemManager
import com.daimajia.swipe.interfaces.SwipeAdapterInterface
import com.braronia.app.R
import com.braronia.app.core.models.User
import listeners.SwipeStateListener
import app.views.ViewFinder
import timber.log.Timber

class UserAccountAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), SwipeAdapterInterface {

    var listener: AccountActionListener? = null
    /**
     * Reading users before it is set, including from getItemCount, throws
     * UninitializedPropertyAccessException; items reads and writes this same list.
     */
    lateinit var users: List<User>
    lateinit var swipeHelper: SwipeItemManager
    var items: List<User> get() = users; set(v) { users = v }
    val itemManager: SwipeItemManager get() = swipeHelper

    override fun getItemCount() = users.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val accountHolder = holder as AccountViewHolder
        val user: User = users[position]
        val adapter = accountHolder.adapter
        val binding = accountHolder.binding
        // Any exception while binding, such as a failed cast, is only logged and the remaining
        // steps are skipped, so the row may keep text or listeners from its previous position.
        try {
            val swipe = binding.g as SwipeLayout
            // Recycled rows can arrive still swiped open from another position, so they are closed
            // before rebinding.
            if (swipe.getOpenStatus() !== SwipeLayout.Status.Close) swipe.close(
                false,
                false
            )
            with(binding) {
                (h as TextView).text = user.displayName()
                (d as TextView).text = user.emailMask()
            }
            with(swipe) {
                setShowMode(SwipeLayout.ShowMode.LayDown)
                a(binding.c as LinearLayout)
                setLeftSwipeEnabled(false)
                i.add(
                    SwipeStateListener(
                        1,
                        adapter
                    )
                )
            }
            (binding.e as ImageView).setOnClickListener(
                AccountClickListener(
                    adapter,
                    user,
                    0
                )
            )
            // If swipeHelper was never set, this throws inside the try, so the second click
            // listener below is not attached.
            adapter.swipeHelper.a(position, accountHolder.itemView)
            (binding.f as LinearLayout).setOnClickListener(
                AccountClickListener(
                    adapter,
                    user,
                    1
                )
            )
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val item_row = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.biometric_item_row,
                parent, false
            )

        // id is reassigned before each lookup, so a failure message names the missing view's
        // resource.
        var id = R.id.addon_account
        val addonAccount = ViewFinder.findView(id, item_row) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(item_row.resources.getResourceName(id)))
        id = R.id.arrowLayout
        val arrowLayout = ViewFinder.findView(id, item_row) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(item_row.resources.getResourceName(id)))
        id = R.id.deleteLayout
        val deleteLayout = ViewFinder.findView(id, item_row) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(item_row.resources.getResourceName(id)))
        id = R.id.expand_container
        val expandContainer = ViewFinder.findView(id, item_row) as SwipeLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(item_row.resources.getResourceName(id)))
        id = R.id.listAccountAbreviation
        val listAccountAbreviation = ViewFinder.findView(id, item_row) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(item_row.resources.getResourceName(id)))
        id = R.id.listAccountName
        val listAccountName = ViewFinder.findView(id, item_row) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(item_row.resources.getResourceName(id)))

        // Casting the root requires the layout's top view to be a LinearLayout, otherwise
        // ClassCastException is thrown.
        val binding = y1_2(
            item_row as LinearLayout, deleteLayout, listAccountAbreviation,
            arrowLayout, addonAccount, expandContainer, listAccountName, 10
        )
        return AccountViewHolder(this, binding)
    }
}
