package com.braronia.app.user.delete

import androidx.appcompat.widget.y1_2
import androidx.fragment.app.Fragment

/** Step of the account deletion where the user gives a reason; [binding] holds its button (c) and free-text field (d). */
class ReasonFragment : Fragment() {
    /**
     * Null until something binds the views.
     */
    var binding: y1_2? = null
}
