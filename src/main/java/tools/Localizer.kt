/*
 * Looks up translated UI strings, and falls back to the key itself.
 */
package tools

import org.json.JSONObject
import tortafen.octomobsdk.R
import tortafen.octomobsdk.TortaFen
import tortafen.octomobsdk.shared.PrefGame

/** Translates an English text, its own key, into the chosen language (res/raw/translations.json). */
object Localizer {
    /**
     * Read once, on first use, so TortaFen.init must have run.
     */
    private val translations by lazy {
        JSONObject(TortaFen.instance.activity.resources.openRawResource(R.raw.translations).bufferedReader().readText())
    }

    /**
     * A missing language or key both return key; with PrefGame.lang "de" and no "de" entry,
     * "Account login" comes back unchanged.
     */
    fun translate(key: String): String = translations.optJSONObject(PrefGame.lang)?.optString(key, key) ?: key
}
