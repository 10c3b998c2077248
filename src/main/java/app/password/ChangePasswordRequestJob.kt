/*
 * Hands the three passwords to repository.checkAccountExists and returns its result unchanged.
 */
package app.password

suspend fun PasswordViewModel.changePasswordRequestJob(
    oldPassword: String,
    newPassword: String,
    rePassword: String
) = repository.checkAccountExists(oldPassword, newPassword, rePassword)
