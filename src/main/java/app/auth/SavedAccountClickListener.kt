package app.auth

import android.view.View
import tortafen.octomobsdk.shared.PrefGame
import tools.AccountSwitcher

class SavedAccountClickListener(private val owner: AuthDialog) : View.OnClickListener {
	override fun onClick(v: View) {
		// The !! throws when PrefGame.savedAccount is null.
		AccountSwitcher.switchAccount(
			owner,
			PrefGame.savedAccount!!,
			true
		)
	}
}
