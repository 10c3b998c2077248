package com.braronia.app.core

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat

/**
 * View binding merged by the shrinker: a root and four child views in order; [kind] tells the
 * layout (7 dialog_review_edit, 8 the special instructions sheet, 9 the last checkout step).
 */
class ReviewDialogBinding(
    val root: View,
    val firstView: View,
    val secondView: View,
    val thirdView: View,
    val fourthView: View,
    val kind: Int,
) {
    /**
     * LinearLayoutCompat does not extend LinearLayout, so a root satisfies at most one of these
     * two casts. The other throws ClassCastException.
     */
    fun rootAsLinearLayout(): LinearLayout = root as LinearLayout
    fun rootAsLinearLayoutCompat(): LinearLayoutCompat = root as LinearLayoutCompat
}
