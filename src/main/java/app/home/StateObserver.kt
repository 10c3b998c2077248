/*
 * Reacts to Paging load states by switching loading, content, empty and error views on a fragment,
 * with kind choosing the fragment type and its views. The object is itself a (CombinedLoadStates)
 * -> Unit, so it can be handed to anything that expects such a listener, and invoke only forwards
 * to decideOnState. Each branch decides loading from refresh. Once refresh is not Loading, it
 * works out the empty state from prepend, append and an adapter's item count, then looks for an
 * error across the source states and the combined states. The fragment's binding is read through
 * !! on every update, so it must be non-null whenever a state arrives.
 */
package app.home

import android.support.v4.media.b_2
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.actions.BaseFragment2
import app.data.paging.ArticleAdapter
import androidx.paging.CombinedLoadStates as CombinedState
import androidx.paging.LoadState.Error as ErrorState
import androidx.paging.LoadState
import androidx.paging.LoadState.Loading as LoadingState
import androidx.paging.LoadState.NotLoading as NotLoadingState
import app.order.OrdersFragment
import logging.Logger2
import com.braronia.app.R

// kind 0: default articles, 1: featured articles, otherwise: orders list
class StateObserver(private val target: BaseFragment2, private val kind: Int): (CombinedState) -> Unit {

    override fun invoke(p1: CombinedState) {
        decideOnState(p1)
    }

    /**
     * Casts target according to kind, so kinds 0 and 1 need an OrderDetailsFragment and any other
     * kind an OrdersFragment; a mismatch throws ClassCastException on the first state.
     */
    fun decideOnState(state: CombinedState) {

        when (kind) {
            0 -> {
                val t1 = target as OrderDetailsFragment

                // Kind 0 measures emptiness and its label against suggestionAdapter, while kind 1
                // uses productAdapter.
                val t2: ArticleAdapter = t1.suggestionAdapter

                val t3: LoadState = state.refresh
                // Only refresh decides loading, so a Loading append or prepend at the end of the
                // list leaves the content visible and the shimmer hidden.
                val loading: Boolean = t3 is LoadingState

                t1.binding!!.layoutDefaultArticles.visibility =
                    if (!loading) View.VISIBLE else View.GONE
                // isRefreshing is cleared on every state, loading or not, so the refresh indicator
                // is switched off whatever state arrives.
                t1.binding!!.secondRefreshLayout.isRefreshing = false

                t1.binding!!.defaultArticlesShimmerContainer.visibility =
                    if (loading) View.VISIBLE else View.GONE

                Logger2.logger.log("decideOnState refresh " + state.refresh)
                Logger2.logger.log("decideOnState loading " + loading)


                // The empty and error views are only updated once refresh has finished; while it
                // is Loading they keep whatever the previous state set.
                if (!loading) {
                    val t4: LoadState = state.prepend
                    val endPrepend: Boolean = t4 is NotLoadingState

                    val t5: LoadState = state.append
                    // Append must be NotLoading with endOfPaginationReached; for example, append
                    // NotLoading(false) with zero items does not count as empty, because more
                    // pages may still come.
                    val endAppend: Boolean =
                        t5 is NotLoadingState && t5.endOfPaginationReached

                    // All three must hold: prepend NotLoading, append at the end of pagination,
                    // and 0 items in suggestionAdapter.
                    val showEmpty: Boolean = endPrepend && endAppend && t2.itemCount == 0

                    Logger2.logger.log("decideOnState showEmpty $showEmpty")

                    val msg = t1.getString(R.string.no_items_found)
                    t1.binding!!.secondRefreshLayout.isRefreshing = false

                    t1.binding!!.lblDefaultArticles.visibility = if (!showEmpty && t2.itemCount > 0 )
                        View.VISIBLE else View.GONE

                    // The empty layout needs both adapters to be empty. With suggestionAdapter at
                    // 0 items and every load finished, but productAdapter holding 3 items,
                    // showEmpty is true yet layoutEmpty stays GONE.
                    t1.binding!!.layoutEmpty.visibility = if (showEmpty && t1.productAdapter.itemCount == 0)
                        View.VISIBLE else View.GONE

                    // Takes the first Error in a fixed order: source append, source prepend,
                    // source refresh, then the combined append, prepend and refresh. For example,
                    // a source append Error wins even when refresh is also an Error, and the
                    // result is null when none of the six is an Error.
                    val error: ErrorState? =
                        when (val ls: LoadState = state.source.append) {
                            is ErrorState -> {
                                ls
                            }
                            else -> {
                                when (val ls: LoadState = state.source.prepend) {
                                    is ErrorState -> {
                                        ls
                                    }
                                    else -> {
                                        when (val ls: LoadState = state.source.refresh) {
                                            is ErrorState -> {
                                                ls
                                            }
                                            else -> {
                                                when (val ls: LoadState = state.append) {
                                                    is ErrorState -> {
                                                        ls
                                                    }
                                                    else -> {

                                                        when (val ls: LoadState = state.prepend) {
                                                            is ErrorState -> {
                                                                ls
                                                            }
                                                            else -> {
                                                                state.refresh as? ErrorState
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    // With no error the error text is hidden. An error whose throwable has a null
                    // message skips the block below, which leaves tvDefaultError as the last state
                    // set it.
                    if (error == null) t1.binding!!.tvDefaultError.visibility = View.GONE
                    error?.let {
                        it.error.message?.let { message ->
                            t1.binding!!.secondRefreshLayout.isRefreshing = false
                            // An empty message hides the error text rather than showing a blank
                            // line.
                            if (message.isEmpty()) {
                                t1.binding!!.tvDefaultError.visibility = View.GONE
                            } else {
                                t1.binding!!.tvDefaultError.visibility = View.VISIBLE
                                t1.binding!!.tvDefaultError.text = message
                            }
                        }
                    }
                }
            }
            1 -> {
                val t1 = target as OrderDetailsFragment

                val t2: ArticleAdapter = t1.productAdapter

                val t3: LoadState = state.refresh
                val loading: Boolean = t3 is LoadingState

                t1.binding!!.featuredArticlesShimmerContainer.visibility = if (loading) View.VISIBLE else View.GONE
                t1.binding!!.secondRefreshLayout.isRefreshing = false

                t1.binding!!.layoutFeaturedArticles.visibility =
                    if (!loading) View.VISIBLE else View.GONE

                Logger2.logger.log("decideOnState refresh " + state.refresh)
                Logger2.logger.log("decideOnState loading " + loading)


                if (!loading) {
                    val t4: LoadState = state.prepend
                    val endPrepend: Boolean = t4 is NotLoadingState

                    val t5: LoadState = state.append
                    val endAppend: Boolean =
                        t5 is NotLoadingState && t5.endOfPaginationReached

                    // For kind 1: prepend and append both NotLoading with the end reached and
                    // productAdapter at 0 gives showEmpty true, which only hides
                    // lblFeaturedArticles; this kind shows no empty layout.
                    val showEmpty: Boolean = endPrepend && endAppend && t2.itemCount == 0

                    Logger2.logger.log("decideOnState showEmpty $showEmpty")

                    val msg = t1.getString(R.string.no_items_found)
                    t1.binding!!.secondRefreshLayout.isRefreshing = false

                    t1.binding!!.lblFeaturedArticles.visibility = if (!showEmpty && t2.itemCount > 0 )
                        View.VISIBLE else View.GONE

                    val error: ErrorState? =
                        when (val ls: LoadState = state.source.append) {
                            is ErrorState -> {
                                ls
                            }
                            else -> {
                                when (val ls: LoadState = state.source.prepend) {
                                    is ErrorState -> {
                                        ls
                                    }
                                    else -> {
                                        when (val ls: LoadState = state.source.refresh) {
                                            is ErrorState -> {
                                                ls
                                            }
                                            else -> {
                                                when (val ls: LoadState = state.append) {
                                                    is ErrorState -> {
                                                        ls
                                                    }
                                                    else -> {

                                                        when (val ls: LoadState = state.prepend) {
                                                            is ErrorState -> {
                                                                ls
                                                            }
                                                            else -> {
                                                                state.refresh as? ErrorState
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    // Same null and empty message rules as kind 0, applied to tvFeaturedError.
                    if (error == null) t1.binding!!.tvFeaturedError.visibility = View.GONE
                    error?.let {
                        it.error.message?.let { message ->
                            t1.binding!!.featuredArticlesShimmerContainer.visibility = View.GONE
                            t1.binding!!.secondRefreshLayout.isRefreshing = false
                            if (message.isEmpty()) {
                                t1.binding!!.tvFeaturedError.visibility = View.GONE
                            } else {
                                t1.binding!!.tvFeaturedError.visibility = View.VISIBLE
                                t1.binding!!.tvFeaturedError.text = message
                            }
                        }
                    }
                }
            }
            else -> {
                // The orders branch reads loading the same way, but it also calls the fragment's
                // showLoading or hideLoading and drives the SwipeRefreshLayout g and the
                // LinearLayout c directly.
                val t1 = target as OrdersFragment

                val t2: LoadState = state.refresh
                val loading: Boolean = t2 is LoadingState

                Logger2.logger.log("showLoading $loading")

                (t1.binding!!.g as SwipeRefreshLayout).visibility = if (!loading) View.VISIBLE else View.GONE
                (t1.binding!!.c as LinearLayout).visibility = View.GONE

                (t1.binding!!.g as SwipeRefreshLayout).isRefreshing = false

                if (loading) {
                    t1.showLoading()
                } else {
                    t1.hideLoading()
                }

                // h receives the no-items text on every state, so an error handled below can
                // replace it with its own message.
                val msg = t1.getString(R.string.there_is_no_items_to_order)

                val t3: LoadState = state.append
                val t4: LoadState = state.prepend

                // Here !loading is part of showEmpty, because this branch runs the empty check on
                // every state; while refresh is Loading, c and g both end up GONE.
                val showEmpty: Boolean = !loading && t4 is NotLoadingState && t3 is NotLoadingState &&
                        t3.endOfPaginationReached && t1.orderAdapter.itemCount == 0

                Logger2.logger.log("showEmptyState msg $msg visible $showEmpty")
                (t1.binding!!.c as LinearLayout).visibility = if (showEmpty) View.VISIBLE else View.GONE
                (t1.binding!!.h as TextView).text = msg
                (t1.binding!!.g as SwipeRefreshLayout).visibility = if (!showEmpty && !loading) View.VISIBLE else View.GONE
                (t1.binding!!.g as SwipeRefreshLayout).isRefreshing = false

                // Uses the same six-state error order as the other kinds.
                val error: ErrorState? =
                    when (val ls: LoadState = state.source.append) {
                        is ErrorState -> {
                            ls
                        }
                        else -> {
                            when (val ls: LoadState = state.source.prepend) {
                                is ErrorState -> {
                                    ls
                                }
                                else -> {
                                    when (val ls: LoadState = state.source.refresh) {
                                        is ErrorState -> {
                                            ls
                                        }
                                        else -> {
                                            when (val ls: LoadState = state.append) {
                                                is ErrorState -> {
                                                    ls
                                                }
                                                else -> {
                                                    when (val ls: LoadState = state.prepend) {
                                                        is ErrorState -> {
                                                            ls
                                                        }
                                                        else -> {
                                                            state.refresh as? ErrorState
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                // Runs after the empty handling, so an error takes precedence over it. If
                // orderAdapter already has items, the list stays visible and c is hidden; with 0
                // items, c is shown and h switches from the no-items text to the error message. A
                // null message leaves the empty-state views as they were set above.
                error?.let {
                    it.error.message?.let { message ->
                        t1.hideLoading()
                        Logger2.logger.log("showError $message")
                        if (t1.orderAdapter.itemCount > 0) {
                            (t1.binding!!.c as LinearLayout).visibility = View.GONE
                            (t1.binding!!.g as SwipeRefreshLayout).visibility = View.VISIBLE
                        } else {
                            (t1.binding!!.c as LinearLayout).visibility = View.VISIBLE
                            (t1.binding!!.g as SwipeRefreshLayout).visibility = View.GONE
                            (t1.binding!!.h as TextView).text = message
                        }
                        (t1.binding!!.g as SwipeRefreshLayout).isRefreshing = false
                    }
                }
            }
        }
    }
}
