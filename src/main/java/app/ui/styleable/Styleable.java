/*
 * Exposes a single-entry int array as a public static constant for shared lookup.
 */
package app.ui.styleable;

public abstract class  Styleable {
    // Attribute resource ids
    public static final int[] attributeIds = new int[]{
        2130969354,
    };
}
