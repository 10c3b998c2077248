/*
 * Dispatches a password-dialog callback by type: 0 shows the form-state password error, 1 reacts
 * to a user request's status, and any other value re-validates the password field.
 */
package app.account2

import com.braronia.app.core.models.User
import form.FormState

import app.resource.Resource
import app.resource.Status

class PasswordScreenListener<T: Any?>(val owner: PasswordDialogFragment, val type: Int): Function1<T, Unit>  {
    override fun invoke(value: T) {
          when (type) {
              // A value that doesn't match the type number throws ClassCastException.
              0 -> invokeInternal0(value as FormState?)
              1 -> invokeInternal1(value as Resource<User>)
              else -> invokeInternal2(value as String)
          }
    }
    fun invokeInternal0(formState: FormState?) {
        formState?.let {
            owner.showError(owner.binding!!.layoutInputPassword, it.passwordValid, it.passwordError, true)
        }

    }
    fun invokeInternal1(it: Resource<User>) {
        when(it.status) {
            Status.SUCCESS -> {
                owner.hideLoading()
                owner.dismiss()
            }
            Status.ERROR -> {
                owner.hideLoading()
                it.message?.let { message ->
                    val layout = owner.binding!!.layoutInputPassword
                    var error: String? = message
                    // A blank message, e.g. "  ", clears the error and its icon instead of showing
                    // empty text.
                    if (!message.isNotBlank()) {
                        error = null
                        layout.errorIconDrawable = null
                    }
                    layout.error = error
                }
            }
            Status.LOADING -> owner.showLoading()
        }
    }
    fun invokeInternal2(string: String) {
        // The passed string is ignored; the field's current text is read instead, and only whether
        // it is non-empty reaches the view model.
        owner.passwordViewModel.formDataChanged(owner.binding!!.edtPassword.text.toString().isNotEmpty())
    }
}
