package app.ui2;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.NestedScrollingParent3;

public abstract class BaseConstraintLayout extends ConstraintLayout implements NestedScrollingParent3 {
    public static final int FLAG_NONE = 0;

    protected BaseConstraintLayout() {
        // Both the context and the attributes are passed as null.
        super(null, null);
    }
}
