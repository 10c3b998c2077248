package app.slider;

public abstract class SliderAttrs {

    /**
     * Attribute id arrays in a fixed order; styled-attribute lookups index into them by position,
     * so keep the order unchanged.
     */
    public static final int[] layoutAttrs = {
            2130969600, 2130969601, 2130969602, 2130969603, 2130969689, 2130969690, 2130969691,
            2130969692, 2130969693, 2130969694, 2130969695, 2130969696, 2130969700, 2130970014,
            2130970015, 2130970016, 2130970017, 2130970018, 2130970019, 2130970020, 2130970021,
            2130970036
    };

    public static final int[] indicatorAttrs = {2130968654, 2130969227, 2130969604, 2130969605};
}
