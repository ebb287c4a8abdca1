/*
 * Restyles the email field on every text change. Text that fully matches Validation.emailPattern
 * gets the valid background and text colour; anything else gets the default background and black
 * text.
 */
package app.auth

import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import tortafen.octomobsdk.R
import util.Validation

class EmailTextWatcher(private val owner: AuthDialog) : TextWatcher {
	override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
		// matches() needs the whole input to fit the pattern, so an address that merely appears
		// inside other text does not count as valid.
		if (Validation.emailPattern.matcher(sequence).matches()) {
			// Below API 23 no styling is applied, because the theme-taking getColor overload needs
			// that level.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				owner.requireView()
					.findViewById<EditText>(R.id.etEmail).background =
					owner.getResources().getDrawable(
						R.drawable.et_valid_bg, null
					)
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				owner.requireView().findViewById<EditText>(R.id.etEmail).setTextColor(
					owner.getResources().getColor(
						R.color.etValidText, null
					)
				)
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				owner.requireView()
					.findViewById<EditText>(R.id.etEmail).background =
					owner.getResources().getDrawable(
						R.drawable.et_bg, null
					)
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				owner.requireView().findViewById<EditText>(R.id.etEmail).setTextColor(
					owner.getResources().getColor(
						R.color.colorBlack, null
					)
				)
		}
	}
	override fun beforeTextChanged(sequence: CharSequence, start: Int, count: Int, after: Int) {}
	override fun afterTextChanged(editable: Editable) {}
}
