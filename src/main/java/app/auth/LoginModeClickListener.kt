/*
 * Switches the owning AuthDialog to login mode and redraws its views to match.
 */
package app.auth

import android.view.View

class LoginModeClickListener(private val owner: AuthDialog) : View.OnClickListener {
	override fun onClick(v: View) {
		owner.mode = AuthMode.LOGIN
		owner.refreshViews()
	}
}
