/*
 * Restyles the confirm-password field as the user types. It gets the valid background and text
 * colour only when its text passes AuthDialog.isValidPassword and also equals the current etPass
 * text; otherwise it goes back to the plain background and black text.
 */
package app.auth

import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import tortafen.octomobsdk.R

class ConfirmPasswordTextWatcher(private val owner: AuthDialog) : TextWatcher {
	override fun beforeTextChanged(sequence: CharSequence, start: Int, count: Int, after: Int) {}
	override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
		// Both conditions must hold, so a match alone is not enough. The etPass text is read
		// afresh on each keystroke, so the check runs only when this field's own text changes.
		if (AuthDialog.isValidPassword(owner, sequence) && sequence.toString() == owner.requireView()
				.findViewById<EditText>(R.id.etPass).text.toString()
		) {
			// The two-argument getColor(id, theme) exists only from API 23, so below that the
			// field keeps its look whatever is typed.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				owner.requireView()
					.findViewById<EditText>(R.id.etPassConfirm).background =
					owner.getResources().getDrawable(
						R.drawable.et_valid_bg, null
					)
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				owner.requireView().findViewById<EditText>(R.id.etPassConfirm).setTextColor(
					owner.getResources().getColor(
						R.color.etValidText, null
					)
				)
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				owner.requireView()
					.findViewById<EditText>(R.id.etPassConfirm).background =
					owner.getResources().getDrawable(
						R.drawable.et_bg, null
					)
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				owner.requireView().findViewById<EditText>(R.id.etPassConfirm).setTextColor(
					owner.getResources().getColor(
						R.color.colorBlack, null
					)
				)
		}
	}

	override fun afterTextChanged(editable: Editable) {}
}
