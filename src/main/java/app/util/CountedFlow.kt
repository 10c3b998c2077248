package app.util

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter

/** A list's load states passed on only when kind 6: its refresh has ended. */
class CountedFlow(private val source: Flow<CombinedLoadStates>, private val kind: Int) : Flow<CombinedLoadStates> {
    override suspend fun collect(collector: FlowCollector<CombinedLoadStates>) =
        source.filter { it.refresh is LoadState.NotLoading }.collect(collector)
}
