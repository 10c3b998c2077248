/*
 * Sends the sign-up values to the repository's signUp in the given order, passing secretKey
 * through encode first and returning the Result unchanged.
 */
package app.signup

import encoding.encode
import app.resource.Result

suspend fun submitSignUpCoroutine(
    viewModel: SignUpViewModel,
    password: String,
    nickname: String,
    email: String,
    promo: String,
    secretKey: String,
    date: String,
    phone: String,
): Result<*> {
    val repo = viewModel.repository
    return repo.signUp(password, nickname, email, promo, encode(secretKey), date, phone)
}
