package app.validation

import android.util.Patterns

object InputValidator {
    /** A name has at least one letter and only letters, spaces, apostrophes, dots and hyphens. */
    @JvmStatic fun isValidName(name: String?): Boolean =
        !name.isNullOrBlank() && name.any { it.isLetter() } && name.all { it.isLetter() || it in " '.-" }

    @JvmStatic fun isValidEmail(email: String?): Boolean =
        !email.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /** A required field is valid once it holds more than blanks. */
    @JvmStatic fun isValidField(text: String?): Boolean = !text.isNullOrBlank()
}
