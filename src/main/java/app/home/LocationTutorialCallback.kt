/*
 * Records the change-location tutorial as played when the user taps the target or cancels it; a
 * tap also dismisses the highlighted view.
 */
package app.home

internal class LocationTutorialCallback(private val fragment: HomeFragment) : TutorialListener()
{
    override fun onTargetClick(view: TutorialTargetView) {
        view.dismiss(isHighlighted = true)
        fragment.requireContext().preferencesEditor()?.putBoolean("change_location_tuto_played", true)?.apply()
    }

    override fun onTargetCancel() {
        fragment.requireContext().preferencesEditor()?.putBoolean("change_location_tuto_played", true)?.apply()
    }
}
