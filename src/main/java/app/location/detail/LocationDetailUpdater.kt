/*
 * Observer callbacks that copy view model data into the location detail fragment's binding, one
 * class per piece of data. Each is a function type, so it can be passed wherever a `(T) -> Unit`
 * is expected. Every one dereferences the binding with `!!`, so they must only run while the
 * fragment's view exists. A null location shows an error and purges the cache instead of
 * rendering, and null agent or contact info hides its section.
 */
package app.location.detail

import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import app.actions.PurgeCacheAction
import ui.AlertDialogHelper
import app.models.AgentInfo
import app.models.AppSettings
import app.models.ContactInfo
import app.util.StringUtils
import com.braronia.app.R
import com.braronia.app.core.models.Location
import kotlinx.coroutines.launch

class LocationDetailUpdater(
    private val fragment: LocationDetailFragment
): (Location?) -> Unit {

    override fun invoke(location: Location?) {
        if (null == location) {
            fragment.showError(fragment.getString(R.string.location_detail_invalid_error_message))
            // The purge runs in the router's viewModelScope, so its lifetime follows the router
            // rather than this view.
            fragment.router.viewModelScope.launch {
                PurgeCacheAction(fragment.router).invoke()
            }
            return
        }
        fragment.binding!!.apply {
            titleText.text = location.name
            if (StringUtils.isNotBlank(location.description)) {
                descriptionLayout.isVisible = true
                descriptionText.text = location.description
            } else {
                descriptionLayout.isVisible = false
            }

            addressLayout.apply {
                isVisible = StringUtils.isNotBlank(location.address)
                // The map listener is attached even when the address is blank; the hidden layout
                // just cannot be tapped.
                setOnClickListener(LocationDetailClickListener(fragment, location))
            }
            phoneLayout.isVisible = StringUtils.isNotBlank(location.phone)
            emailLayout.isVisible = StringUtils.isNotBlank(location.contactEmail)
            // Text is assigned even when its row is hidden, so a blank address or email leaves an
            // invisible row holding that text.
            addressText.text = location.address
            emailText.text = location.contactEmail

            fragment.viewModel.viewModelScope.launch {
                ResetReviewCoroutine(fragment.viewModel, location.phone)
            }
        }
    }
}

class LocationDetailSplashUpdater(
    private val fragment: LocationDetailFragment
): (Boolean) -> Unit {

    override fun invoke(isVisible: Boolean) {
        fragment.binding!!.apply {
            splashContainer.isVisible = isVisible
        }
    }
}

class LocationDetailAgentUpdater(
    private val fragment: LocationDetailFragment
): (AgentInfo?) -> Unit {

    override fun invoke(agentInfo: AgentInfo?) {
        fragment.binding!!.apply {
            if (null == agentInfo) {
                agentLayout.isVisible = false
                return
            }
            agentLayout.isVisible = true
            // An empty but non-null name still makes the name view visible, with empty text.
            agentInfo.name?.also {name ->
                agentName.isVisible = true
                agentName.text = name
            } ?: run {
                agentName.isVisible = false
            }
            // Without a photo, the default logo is shown only when the agent has no name either
            agentInfo.photo?.also {photo ->
                agentLogo.isVisible = true
                // With a photo and a null or empty name, the app logo is passed as fallback; with
                // a non-empty name, no fallback is passed.
                AlertDialogHelper.loadImage(
                    agentLogo,
                    photo,
                    if (agentInfo.name.isNullOrEmpty()) R.drawable.app_logo else null,
                    true
                )
            } ?: agentInfo.name?.takeIf { it.isNotEmpty() }?.let {
                agentLogo.isVisible = false
            } ?: run {
                agentLogo.setImageResource(R.drawable.app_logo)
                agentLogo.isVisible = true
            }
        }
    }
}

class LocationDetailLegalUpdater(
    private val fragment: LocationDetailFragment
): (ContactInfo?) -> Unit {

    override fun invoke(contactInfo: ContactInfo?) {
        fragment.binding!!.apply {
            if (null == contactInfo) {
                legalPagesLayout.isVisible = false
                return
            }
            // The section stays visible as long as at least one link is shown
            var isVisible = false
            // Each link's label shows only when a later link is also shown. Example: phone and
            // website set, email blank gives link one with its label (the website exists), link
            // two and its label hidden, link three shown, and the section visible.
            if (StringUtils.isNotBlank(contactInfo.phone)) {
                isVisible = true
                legalLinkOne.isVisible = true
                legalLinkOneLabel.isVisible = StringUtils.isNotBlank(contactInfo.email)
                        || StringUtils.isNotBlank(contactInfo.website)
                legalLinkOne.setOnClickListener(LegalLinkClickListener(fragment, contactInfo, 0))
            } else {
                legalLinkOne.isVisible = false
                legalLinkOneLabel.isVisible = false
            }
            if (StringUtils.isNotBlank(contactInfo.email)) {
                isVisible = true
                legalLinkTwo.isVisible = true
                legalLinkTwoLabel.isVisible = StringUtils.isNotBlank(contactInfo.website)
                legalLinkTwo.setOnClickListener(LegalLinkClickListener(fragment, contactInfo, 1))
            } else {
                legalLinkTwo.isVisible = false
                legalLinkTwoLabel.isVisible = false
            }
            if (StringUtils.isNotBlank(contactInfo.website)) {
                isVisible = true
                legalLinkThree.isVisible = true
                legalLinkThree.setOnClickListener(LegalLinkClickListener(fragment, contactInfo, 2))
            } else {
                legalLinkThree.isVisible = false
            }
            legalPagesLayout.isVisible = isVisible
        }
    }
}

class LocationDetailSloganUpdater(
    private val fragment: LocationDetailFragment
): (AppSettings?) -> Unit {

    override fun invoke(settings: AppSettings?) {
        fragment.binding!!.apply {
            // A null settings object or a blank slogan falls back to the default string resource.
            sloganText.text = if (!StringUtils.isNotBlank(settings?.slogan)) {
                fragment.getString(R.string.slogan_default_text)
            } else {
                settings?.slogan
            }
        }
    }
}

class LocationDetailArticleSourceUpdater(
    private val fragment: LocationDetailFragment
): (String) -> Unit {

    override fun invoke(source: String) {
        // Unlike the nullable updaters, this one and the splash header updater take a non-null
        // String and set it as is, even when empty.
        fragment.binding!!.also {binding ->
            binding.articlesText.text = source
        }
    }
}

class LocationDetailSplashHeaderUpdater(
    private val fragment: LocationDetailFragment
): (String) -> Unit {

    override fun invoke(text: String) {
        fragment.binding!!.also {binding ->
            binding.splashText.text = text
        }
    }
}
