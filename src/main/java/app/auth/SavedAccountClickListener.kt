package app.auth

import android.view.View
import tortafen.octomobsdk.shared.PrefGame
import tools.AccountSwitcher

class SavedAccountClickListener(private val owner: AuthDialog) : View.OnClickListener {
	override fun onClick(v: View) {
		// Nothing happens until an account is saved at log-out.
		AccountSwitcher.switchAccount(
			owner,
			PrefGame.savedAccount ?: return,
			true
		)
	}
}
