/*
 * Binds the location detail layout. inflate inflates it detached, adds it to the parent if asked,
 * then passes the view to bind. bind casts the view to LinearLayout and looks up each child by id
 * once, in constructor order. The fields then keep those views for the binding's lifetime, and
 * getRoot returns the LinearLayout.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.braronia.app.R

/** Binding of the location detail screen (layout location). */
class LocationBinding(
    private val rootView: LinearLayout,
    @JvmField val image: ImageView,
    @JvmField val splashText: TextView,
    @JvmField val map: FrameLayout,
    @JvmField val directions: Button,
    @JvmField val callButton: Button,
    @JvmField val website: Button,
    @JvmField val articlesText: TextView,
    @JvmField val titleText: TextView,
    @JvmField val descriptionLayout: LinearLayout,
    @JvmField val descriptionText: TextView,
    @JvmField val addressLayout: LinearLayout,
    @JvmField val addressText: TextView,
    @JvmField val phoneLayout: LinearLayout,
    @JvmField val emailLayout: LinearLayout,
    @JvmField val emailText: TextView,
    @JvmField val splashContainer: FrameLayout,
    @JvmField val agentLayout: LinearLayout,
    @JvmField val agentName: TextView,
    @JvmField val agentLogo: ImageView,
    @JvmField val legalPagesLayout: LinearLayout,
    @JvmField val legalLinkOne: TextView,
    @JvmField val legalLinkOneLabel: TextView,
    @JvmField val legalLinkTwo: TextView,
    @JvmField val legalLinkTwoLabel: TextView,
    @JvmField val legalLinkThree: TextView,
    @JvmField val sloganText: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): LocationBinding {
            // attachToRoot is false so inflate returns the layout's own root, which bind casts.
            // With true it would return the parent instead, and the LinearLayout cast would fail
            // unless the parent were one.
            val view = inflater.inflate(R.layout.location, parent, false)
            // The view is attached by hand after inflating. If attach is true but parent is null,
            // nothing is added and no error is raised.
            if (attach) parent?.addView(view)
            return bind(view)
        }

        /**
         * Arguments fill the constructor's parameters by position, and each parameter's type sets
         * findViewById's return type. Swapping two ids would still compile. It would fail at run
         * time with a ClassCastException, or bind the wrong view when both have the same type.
         */
        @JvmStatic
        fun bind(view: View): LocationBinding = LocationBinding(
            view as LinearLayout,
            view.findViewById(R.id.image), view.findViewById(R.id.splash_text),
            view.findViewById(R.id.map), view.findViewById(R.id.directions),
            view.findViewById(R.id.call_button), view.findViewById(R.id.website),
            view.findViewById(R.id.articles_text), view.findViewById(R.id.title_text),
            view.findViewById(R.id.description_layout), view.findViewById(R.id.description_text),
            view.findViewById(R.id.address_layout), view.findViewById(R.id.address_text),
            view.findViewById(R.id.phone_layout), view.findViewById(R.id.email_layout),
            view.findViewById(R.id.email_text), view.findViewById(R.id.splash_container),
            view.findViewById(R.id.agent_layout), view.findViewById(R.id.agent_name),
            view.findViewById(R.id.agent_logo), view.findViewById(R.id.legal_pages_layout),
            view.findViewById(R.id.legal_link_one), view.findViewById(R.id.legal_link_one_label),
            view.findViewById(R.id.legal_link_two), view.findViewById(R.id.legal_link_two_label),
            view.findViewById(R.id.legal_link_three), view.findViewById(R.id.slogan_text),
        )
    }
}
