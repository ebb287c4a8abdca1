/*
 * Shows a dialog for social sign-in through Facebook, Google or VKontakte, plus log-out. On view
 * creation it takes auth, falling back to TortaFen.instance, and installs an onResult handler that
 * hides the spinner and closes the dialog once a non-null result arrives. It shows each provider
 * row only when PrefUI enables it and wires each row to a listener that shows the spinner and
 * calls the matching auth method. onDestroyView clears onResult again.
 */
package app.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import dialogs.DismissableDialog
import tortafen.octomobsdk.TortaFen
import tortafen.octomobsdk.R
import tortafen.octomobsdk.features.auth.Auth
import tortafen.octomobsdk.shared.LoginState
import tortafen.octomobsdk.shared.PrefSession
import tortafen.octomobsdk.shared.PrefUI
import tools.Localizer
import util.ViewHelper

class LoginDialogFragment : DismissableDialog() {

	/**
	 * Either assigned from outside before the view is created or filled in onViewCreated. The
	 * click listeners read it through fragment.auth.
	 */
	lateinit var auth: Auth

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// setStyle has to run before the dialog is built, so it sits in onCreate rather than in
		// the view callbacks.
		setStyle(STYLE_NORMAL, R.style.Theme_Dialog)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		// attachToRoot is false because the dialog attaches the inflated view itself.
		return inflater.inflate(R.layout.dialog_auth_fancy_social, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// A transparent window background lets the layout's own background show instead of the
		// default dialog frame.
		dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

		// auth can be set before the view is created; the TortaFen instance is used only when it
		// was not.
		if (!::auth.isInitialized) {
			auth = TortaFen.instance.auth
		}
		// Hides the progress bar and closes the dialog once a login result arrives
		auth.onResult = { authResult ->
			ViewHelper.hide(requireView().findViewById<ProgressBar>(R.id.pb))
			if (authResult != null) {
				// A null result only hides the spinner, leaving the dialog open for another
				// choice.
				close()
			}
		}

		// Each provider row is shown only while its PrefUI flag is true.
		ViewHelper.showIf(requireView().findViewById<RelativeLayout>(R.id.rlFb), PrefUI.fbEnabled)
		ViewHelper.showIf(requireView().findViewById<RelativeLayout>(R.id.rlGoogle), PrefUI.googleEnabled)
		ViewHelper.showIf(requireView().findViewById<RelativeLayout>(R.id.rlVk), PrefUI.vkEnabled)

		// Only the prefix is localized; the provider name is appended as is, for example "Login
		// with" followed by " GOOGLE".
		requireView().findViewById<TextView>(R.id.tvGoogle).text =
			Localizer.translate("Login with") + " GOOGLE"
		requireView().findViewById<TextView>(R.id.tvFb).text =
			Localizer.translate("Login with") + " FACEBOOK"
		requireView().findViewById<TextView>(R.id.tvVk).text =
			Localizer.translate("Login with") + " VKontakte"
		requireView().findViewById<TextView>(R.id.tvLogOut).text =
			Localizer.translate("Log out")

		// The full layout is shown and the short one hidden for guests and signed-out users
		ViewHelper.showIf(requireView().findViewById<LinearLayout>(R.id.llFull),
			LoginState.GUEST == PrefSession.loginState ||
					LoginState.NONE == PrefSession.loginState
		)
		// llShort gets the opposite condition from llFull. For any login state other than GUEST or
		// NONE, llFull is hidden and llShort is shown.
		ViewHelper.hideIf(requireView().findViewById<LinearLayout>(R.id.llShort),
			LoginState.GUEST == PrefSession.loginState ||
					LoginState.NONE == PrefSession.loginState
		)

		// Each listener holds this fragment and reaches auth and the view through it.
		requireView().findViewById<RelativeLayout>(R.id.rlFb)
			.setOnClickListener(FacebookLoginClickListener(this))
		requireView().findViewById<RelativeLayout>(R.id.rlGoogle)
			.setOnClickListener(GoogleLoginClickListener(this))
		requireView().findViewById<RelativeLayout>(R.id.rlVk)
			.setOnClickListener(VkLoginClickListener(this))
		requireView().findViewById<RelativeLayout>(R.id.rlLogOut)
			.setOnClickListener(LogOutClickListener(this))
	}

	/**
	 * The onResult handler calls requireView, which throws once the view is gone, so it is removed
	 * here rather than later.
	 */
	override fun onDestroyView() {
		super.onDestroyView()
		// A result that arrives after the view is gone must not reach this dialog
		auth.onResult = null
	}

	/**
	 * Logs out through the shared auth object and closes the dialog at once, without waiting for
	 * onResult.
	 */
	class LogOutClickListener(private val fragment: LoginDialogFragment) : View.OnClickListener {
		override fun onClick(v: View) {
			fragment.auth.logout()
			fragment.close()
		}
	}
}
