package app.auth

import android.view.View
import android.widget.ProgressBar
import tortafen.octomobsdk.R
import util.ViewHelper

class VkLoginClickListener(private val fragment: LoginDialogFragment) : View.OnClickListener {
	/**
	 * The spinner stays visible until the dialog's onResult hides it.
	 */
	override fun onClick(v: View) {
		ViewHelper.show(fragment.requireView().findViewById<ProgressBar>(R.id.pb))
		fragment.auth.authVk()
	}
}
