/*
 * Holds an error code and message read by Gson, and turns the code into a translated message for
 * the user.
 */
package tortafen.common.network

import com.google.gson.annotations.SerializedName
import tools.Localizer

data class ApiError(
    @SerializedName("code")
    var code: Int? = null,
    @SerializedName("msg")
    var msg: String = ""
) {
    companion object {
        const val USER_MERGE_CONFLICT_CODE = 1231
    }

    /**
     * Each known code selects an English key that is passed to Localizer.translate. Any other
     * code, including null, skips translation and returns the code in plain text. For example,
     * 9999 gives "Unexpected error. Code 9999" and null gives "Unexpected error. Code null". The
     * msg field is never used here.
     */
    internal fun getLocalizedMessage(): String {

        val key: String
        when (code) {
            1201 -> key = "Such account already exists."
            1202 -> key = "Nickname already in use."
            1210 -> key = "Password and confirmation are not the same."
            1211 -> key = "Incorrect password length (6-20 characters)."
            1212 -> key = "Unexpected password characters."
            1213 -> key = "Invalid email address."
            1220 -> key = "Oops! Check email address or password."
            1221 -> key = "Try social networks auth."
            1222 -> key = "No user with such email."

            1225 -> key = "Session expired. Please obtain a new link from RaidCall."
            1226 -> key = "Broken link. Please obtain a new link from RaidCall."
            1227 -> key = "Platform user already exists."

            // Both codes 1001 and 1300 produce the same message.
            1001, 1300 -> key = "Fill all required fields, please."
            else -> return "Unexpected error. Code $code"
        }

        return getByLocale(key)
    }

    private fun getByLocale(key: String): String {
        return Localizer.translate(key)
    }
}
