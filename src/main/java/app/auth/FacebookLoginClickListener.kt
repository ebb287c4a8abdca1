package app.auth

import android.view.View
import android.widget.ProgressBar
import tortafen.octomobsdk.R
import util.ViewHelper

class FacebookLoginClickListener(private val fragment: LoginDialogFragment) : View.OnClickListener {
	/**
	 * The spinner is shown before authFb starts; the dialog's onResult hides it again.
	 */
	override fun onClick(v: View) {
		ViewHelper.show(fragment.requireView().findViewById<ProgressBar>(R.id.pb))
		fragment.auth.authFb()
	}
}
