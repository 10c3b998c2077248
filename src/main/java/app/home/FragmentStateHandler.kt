/*
 * Applies live data updates to ItemsFragment. kind picks the handling: 0 redraws the whole adapter
 * for pair updates, and any other value reads a Resource and updates progress and list visibility.
 */
package app.home

import android.view.View
import app.resource.Resource

// Observer callbacks for the fragment's live data.
class FragmentStateHandler(val fragment: ItemsFragment, val kind: Int) :
    (Any?) -> Unit {

    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                // The cast only checks that the value is a Pair. Its contents are never read, and
                // the redraw ignores them.
                it as Pair<*, *>
                fragment.let { f ->
                    f.adapter.notifyDataSetChanged()
                }
            }

            else -> {
                // A value that is not a Resource throws ClassCastException here.
                val state = it as Resource<*>
                fragment.let { f ->
                    // Ordinal 0 shows the loaded items, 1 only hides the progress, 2 shows it.
                    when (state.status.ordinal) {
                        0 -> {
                            // Progress is hidden before the list is checked, so it clears even
                            // when no items arrive.
                            f.hideProgress()
                            val l = state.data as List<Any>?
                            if (l?.isNotEmpty() == true) {
                                // binding is non-null only between onCreateView and onDestroyView,
                                // so this !! throws if an update lands outside that window.
                                f.binding!!.recyclerDscItems.visibility =
                                    View.VISIBLE
                                f.run {
                                    adapter.run {
                                        // The new list goes to the differ first. loading is then
                                        // cleared, and notifyDataSetChanged forces a full rebind
                                        // on top of the diff.
                                        differ.submitList(l)
                                        loading = false
                                        notifyDataSetChanged()
                                    }
                                }
                            } else f.binding!!.recyclerDscItems.visibility =
                                View.GONE
                        }

                        1 -> {
                            f.hideProgress()
                        }

                        2 -> {
                            f.showProgress()
                        }

                        else -> throw NoWhenBranchMatchedException()
                    }
                }
            }
        }
    }
}
