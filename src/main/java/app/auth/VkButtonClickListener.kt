/*
 * Shows the spinner, then starts VKontakte sign-in through the owning AuthDialog's auth object.
 * Nothing here hides the spinner again.
 */
package app.auth

import android.view.View
import android.widget.ProgressBar
import tortafen.octomobsdk.R
import util.ViewHelper

class VkButtonClickListener(private val owner: AuthDialog) : View.OnClickListener {
	override fun onClick(v: View) {
		ViewHelper.show(owner.requireView().findViewById<ProgressBar>(R.id.pb))
		owner.auth.authVk()
	}
}
