/*
 * Maps one state stream's values to snackbars for a BaseStateDialogFragment, anchoring each on the
 * view createContentView returns and storing it in the owner's snackbar field. Index 0 expects a
 * Boolean connectivity flag, 1 a Resource result and any other a nullable String message. A value
 * of the wrong type throws ClassCastException. Finished results also call refresh, so the router
 * reloads after every SUCCESS or ERROR.
 */
package app.actions

import com.braronia.app.R
import com.google.android.material.snackbar.Snackbar
import app.resource.Resource
import ui.AlertDialogHelper
import app.util.StringUtils

class StateObserver(private val owner: BaseStateDialogFragment, private val index: Int): (Any?) -> Unit {
    override fun invoke(p1: Any?) = when (index) {
        0 -> {
            p1 as Boolean
            if (p1) {
                // Only a visible snackbar is dismissed; the field keeps its reference until the
                // next snackbar replaces it.
                if (owner.snackbar?.isShown == true) owner.snackbar?.dismiss()
            } else {
                val message = owner.getString(R.string.couldnt_connect_to_the_network)
                // The offline snackbar is indefinite, so it stays up until a later true value
                // dismisses it.
                owner.snackbar = AlertDialogHelper.makeSnackbar(owner.createContentView(), message, Snackbar.LENGTH_INDEFINITE)?.apply {
                    show()
                }
            }
            Unit
        }
        1 -> {
            p1 as Resource<*>
            when (p1.status) {
                Resource.Status.SUCCESS -> {
                    // refresh runs first for SUCCESS and ERROR alike, then a long snackbar shows
                    // the resource's message.
                    owner.refresh()
                    p1.message?.let {
                        owner.snackbar = AlertDialogHelper.makeSnackbar(owner.createContentView(), it, Snackbar.LENGTH_LONG)?.apply {
                            show()
                        }
                        Unit
                    } ?: run {
                        val message = owner.getString(R.string.operation_successful)
                        owner.snackbar = AlertDialogHelper.makeSnackbar(owner.createContentView(), message, Snackbar.LENGTH_LONG)?.apply {
                            show()
                        }
                        Unit
                    }
                }
                Resource.Status.ERROR -> {
                    owner.refresh()
                    p1.message?.let {
                        owner.snackbar = AlertDialogHelper.makeSnackbar(owner.createContentView(), it, Snackbar.LENGTH_LONG)?.apply {
                            show()
                        }
                        Unit
                    } ?: run {
                        val message = owner.getString(R.string.operation_failed)
                        owner.snackbar = AlertDialogHelper.makeSnackbar(owner.createContentView(), message, Snackbar.LENGTH_LONG)?.apply {
                            show()
                        }
                        Unit
                    }
                }
                Resource.Status.LOADING -> {
                    // LOADING shows nothing here; it only calls reset on the shared router.
                    owner.viewModel.reset()
                }
            }
        }
        else -> {
            p1 as String?
            StringUtils.hasText(p1).let {
                if (it) {
                    // A visible snackbar is dismissed before the new one replaces the field; null
                    // or text-less values skip the whole block, which guards p1!!.
                    if (owner.snackbar?.isShown == true) owner.snackbar?.dismiss()
                    owner.snackbar = AlertDialogHelper.makeSnackbar(owner.createContentView(), p1!!, Snackbar.LENGTH_LONG)?.apply {
                        show()
                    }
                }
            }
        }
    }
}
