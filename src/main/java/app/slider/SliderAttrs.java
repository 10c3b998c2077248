/*
 * Holds two fixed arrays of attribute resource ids, each listed in alphabetical order of attribute
 * name. Code that reads styled attributes with one of these arrays finds each value at the same
 * index as its id here, so entries must not be reordered.
 */
package app.slider;

import com.braronia.app.R;

public abstract class SliderAttrs {

    /**
     * Twenty-two ids: four outer paddings, eight selected-state and eight unselected-state values,
     * shape and visibility.
     */
    public static final int[] layoutAttrs = {
            R.attr.padding_bottom, R.attr.padding_left, R.attr.padding_right, R.attr.padding_top, R.attr.selected_color, R.attr.selected_drawable, R.attr.selected_height,
            R.attr.selected_padding_bottom, R.attr.selected_padding_left, R.attr.selected_padding_right, R.attr.selected_padding_top, R.attr.selected_width, R.attr.shape, R.attr.unselected_color,
            R.attr.unselected_drawable, R.attr.unselected_height, R.attr.unselected_padding_bottom, R.attr.unselected_padding_left, R.attr.unselected_padding_right, R.attr.unselected_padding_top, R.attr.unselected_width,
            R.attr.visibility
    };

    public static final int[] indicatorAttrs = {R.attr.auto_cycle, R.attr.indicator_visibility, R.attr.pager_animation, R.attr.pager_animation_span};
}
