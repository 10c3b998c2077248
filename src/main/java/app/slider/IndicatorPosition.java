/*
 * Lists six places a slider's page indicator can sit, each paired with a view id and a label.
 * toString returns the label, which for every constant equals the constant's name.
 */
package app.slider;

import com.braronia.app.R;

public enum IndicatorPosition {
    Center_Bottom(R.id.center_bottom, "Center_Bottom"),
    Right_Bottom(R.id.right_bottom, "Right_Bottom"),
    Left_Bottom(R.id.left_bottom, "Left_Bottom"),
    Center_Top(R.id.center_top, "Center_Top"),
    Right_Top(R.id.right_top, "Right_Top"),
    Left_Top(R.id.left_top, "Left_Top");
    
    public final String label;
    public final int resId;

    IndicatorPosition(int resId, String label) {
        this.label = label;
        this.resId = resId;
    }

    @Override // java.lang.Enum
    public final String toString() {
        return this.label;
    }
}
