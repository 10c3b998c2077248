package app.util

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState

/** Key of a list's load states; kind 20: the state of its refresh. */
class PageSizeFilter(private val kind: Int) : (CombinedLoadStates) -> LoadState {
    override fun invoke(states: CombinedLoadStates): LoadState = states.refresh
}
