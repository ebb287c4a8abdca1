/*
 * Finishes a successful email login by hiding the progress bar, saving the auth response, and
 * marking the user as signed in by email. It may then request the profile once, and it always
 * dismisses the dialog last.
 */
package app.auth

import android.widget.EditText
import android.widget.ProgressBar
import api.TortaFenApi
import tortafen.octomobsdk.R
import tortafen.octomobsdk.features.auth.Auth
import tortafen.octomobsdk.network.response.auth.AuthResponse
import tortafen.octomobsdk.shared.LoginState
import tortafen.octomobsdk.shared.PrefSession
import tortafen.octomobsdk.shared.PrefUser
import requests.ProfileRequest
import util.ViewHelper

class LoginSuccessHandler(
    private val authResponse: AuthResponse,
    private val flow: LoginLambda,
) {
    operator fun invoke() {

        flow.dialog.apply {
            findView<ProgressBar>(R.id.pb).let {
                ViewHelper.hide(it)
            }

            authResponse.save()

            PrefUser.apply {
                isAuth = true
                PrefSession.loginState = LoginState.EMAIL
                loginByType = "Email"
                // The stored email is the text currently in the email field, not a value taken
                // from authResponse.
                email = findView<EditText>(R.id.etEmail).text.toString()
            }

            val callback = auth.callback
            // the request is made only once, and only when a session token is stored
            if (!Auth.profileRequested) {
                if (!PrefSession.sessionToken.isNullOrBlank()) {
                    // The flag is set before the launch, so a later success handler in the same
                    // process skips the request even while the first request is still running.
                    Auth.profileRequested = true
                    TortaFenApi.launcher.launch("https://core.", ProfileRequest(callback, null))
                }
            }
        }

        flow.dialog.dismiss()
    }
}
