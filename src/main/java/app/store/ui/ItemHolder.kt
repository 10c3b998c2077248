package app.store.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Row holder of [ItemAdapter]'s lists. */
abstract class ItemHolder(view: View) : RecyclerView.ViewHolder(view)
