/*
 * Turns one state stream's values into snackbar and message calls on a BaseFragment2, with index
 * choosing the expected type. Index 0 takes a Boolean, 1 a Resource and any other a nullable
 * String. Each value is cast to that type, so pairing an index with the wrong stream throws
 * ClassCastException.
 */
package app.actions

import com.braronia.app.R
import com.google.android.material.snackbar.Snackbar
import app.resource.Resource
import ui.AlertDialogHelper
import app.util.StringUtils

class SecondaryStateObserver(private val owner: BaseFragment2, private val index: Int): (Any?) -> Unit {
    override fun invoke(p1: Any?) = when (index) {
        0 -> {
            p1 as Boolean
            // True means connected, so the offline snackbar is dismissed and the content shown.
            // False puts up an indefinite snackbar, kept in owner.snackbar, that only a later call
            // to dismissSnackbar removes.
            if (p1) {
                owner.dismissSnackbar()
                owner.showContent()
            } else {
                val message = owner.getString(R.string.couldnt_connect_to_the_network)
                owner.snackbar = AlertDialogHelper.makeSnackbar(owner.snackbarView(), message, Snackbar.LENGTH_INDEFINITE)?.apply {
                    show()
                }
            }
            Unit
        }
        1 -> {
            p1 as Resource<*>
            when (p1.status) {
                Resource.Status.SUCCESS -> {
                    owner.dismissSnackbar()
                    // A message carried by the resource wins; with none, the generic success text
                    // is shown instead.
                    p1.message?.let(owner::showMessage) ?: run {
                        val message = owner.getString(R.string.operation_successful)
                        owner.showMessage(message)
                        Unit
                    }
                }
                Resource.Status.ERROR -> {
                    owner.dismissSnackbar()
                    // Same order for failures: the resource's own message first, else the generic
                    // failure text.
                    p1.message?.let(owner::showMessage) ?: run {
                        val message = owner.getString(R.string.operation_failed)
                        owner.showMessage(message)
                        Unit
                    }
                }
                // LOADING shows an indefinite snackbar with the resource's message or the default
                // loading text. The next SUCCESS or ERROR calls dismissSnackbar before showing its
                // result.
                Resource.Status.LOADING -> {
                    val message = p1.message ?: owner.getString(R.string.loading)
                    owner.snackbar = AlertDialogHelper.makeSnackbar(owner.snackbarView(), message, Snackbar.LENGTH_INDEFINITE)?.apply {
                        show()
                    }
                    Unit
                }
            }
        }
        else -> {
            p1 as String?
            StringUtils.hasText(p1).let {
                if (it) {
                    owner.dismissSnackbar()
                    owner.showMessage(p1!!)
                }
            }
        }
    }
}
