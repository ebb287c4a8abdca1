/*
 * When a language is picked in spLangs, stores that item's code in lower case as PrefGame.lang. It
 * then redraws the dialog through refreshViews and reports the new language to the SDK callback,
 * if one is set.
 */
package app.auth

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import langselector.LangsSpinnerAdapter
import tortafen.octomobsdk.TortaFen
import tortafen.octomobsdk.R
import tortafen.octomobsdk.shared.PrefGame
import java.util.Locale

class LanguageSelectionListener(private val owner: AuthDialog) : AdapterView.OnItemSelectedListener {
	override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
		// Assumes the spinner's adapter is a LangsSpinnerAdapter; position indexes its items list
		// directly.
		val langCode =
			(owner.requireView().findViewById<Spinner>(R.id.spLangs)?.adapter as LangsSpinnerAdapter)
				.items[position].code
		// Lower-casing uses the device's default locale.
		PrefGame.lang = langCode.lowercase(Locale.getDefault())
		owner.refreshViews()
		TortaFen.instance.tortaFenCallBack?.onLanguageChanged(PrefGame.lang)
	}

	override fun onNothingSelected(adapterView: AdapterView<*>?) {

	}
}
