/*
 * Copies PrefSession.accountId to the clipboard under the localized label "Account", then confirms
 * with a short toast and a log line tagged with the owner's logTag.
 */
package app.auth

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Toast
import tortafen.octomobsdk.shared.PrefSession
import tools.Localizer

class CopyAccountClickListener(private val owner: AuthDialog) : View.OnClickListener {
	override fun onClick(v: View) {
		val clipboard =
			owner.requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
		val clip = ClipData.newPlainText(
			Localizer.translate("Account"),
			PrefSession.accountId.toString()
		)
		// The non-null assertion throws if the clipboard service could not be obtained.
		clipboard!!.setPrimaryClip(clip)
		Toast.makeText(owner.requireActivity(), "Copied", Toast.LENGTH_SHORT).show()
		Log.i(owner.logTag, "Copied " + PrefSession.accountId)
	}
}
