/*
 * Restyles the password field on every text change. Text accepted by AuthDialog.isValidPassword
 * gets the valid background and text colour; anything else gets the default background and black
 * text.
 */
package app.auth

import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import tortafen.octomobsdk.R

class PasswordTextWatcher(private val owner: AuthDialog) : TextWatcher {
	override fun beforeTextChanged(sequence: CharSequence, start: Int, count: Int, after: Int) {}
	override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
		// Only the password rule decides the style here; whether the confirm field matches is
		// checked by the confirm field's own watcher.
		if (AuthDialog.isValidPassword(owner, sequence)) {
			// Below API 23 no restyling happens, because getColor with a theme argument needs that
			// level.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				owner.requireView()
					.findViewById<EditText>(R.id.etPass).background =
					owner.getResources().getDrawable(
						R.drawable.et_valid_bg, null
					)
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				owner.requireView().findViewById<EditText>(R.id.etPass).setTextColor(
					owner.getResources().getColor(
						R.color.etValidText, null
					)
				)
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				owner.requireView()
					.findViewById<EditText>(R.id.etPass).background =
					owner.getResources().getDrawable(
						R.drawable.et_bg, null
					)
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				owner.requireView().findViewById<EditText>(R.id.etPass).setTextColor(
					owner.getResources().getColor(
						R.color.colorBlack, null
					)
				)
		}
	}

	override fun afterTextChanged(editable: Editable) {}
}
