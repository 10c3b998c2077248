package app.slider

/** Told as a [SliderBanner] turns its pages; a screen overrides only what it follows. */
interface PageChangeListener {
    /**
     * Empty by default, so a listener overrides only what it needs.
     */
    fun onPageSelected(position: Int) {}
}
