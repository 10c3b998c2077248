package app.ui.binding

import android.view.View

/** Binding of a panel row: its root is the bottom sheet scroll view. */
class FormPanelBinding(@JvmField val bottomSheet: View)
