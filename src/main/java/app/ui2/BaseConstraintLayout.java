package app.ui2;

import android.content.Context;
import android.util.AttributeSet;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.NestedScrollingParent3;

public abstract class BaseConstraintLayout extends ConstraintLayout implements NestedScrollingParent3 {
    public static final int FLAG_NONE = 0;

    protected BaseConstraintLayout(Context context, AttributeSet attrs) {
        // The context and the attributes are those the subclass is inflated with.
        super(context, attrs);
    }
}
