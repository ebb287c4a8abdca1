/*
 * Exposes Android's stock e-mail address pattern.
 */
package util

import android.util.Patterns
import java.util.regex.Pattern

object Validation {
    val emailPattern: Pattern = Patterns.EMAIL_ADDRESS
}
