/*
 * Lists PrefGame's language codes in a spinner, each shown upper-cased, so "ru" appears as "RU".
 */
package langselector

import android.content.Context
import android.widget.ArrayAdapter
import tortafen.octomobsdk.shared.PrefGame

data class LangItem(val code: String) {
    override fun toString() = code.uppercase()
}

class LangsSpinnerAdapter(context: Context, val items: List<LangItem> = PrefGame.languages.map(::LangItem)) :
    ArrayAdapter<LangItem>(context, android.R.layout.simple_spinner_dropdown_item, items)
