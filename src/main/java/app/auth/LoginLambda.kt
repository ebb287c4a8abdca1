/*
 * Logs in with the e-mail and password currently typed into an AuthDialog, handing the outcome to
 * LoginSuccessHandler or LoginErrorHandler.
 */
package app.auth

import android.widget.EditText
import tortafen.octomobsdk.R
import tortafen.octomobsdk.shared.PrefGame
import request.AuthRequest
import util.RequestExecutor
import api.TortaFenApi

class LoginLambda(val dialog: AuthDialog) : (TortaFenApi) -> Unit {
    override fun invoke(tortaFenApi: TortaFenApi) {
        val email =
            dialog.requireView().findViewById<EditText>(R.id.etEmail).text.toString()
        val password =
            dialog.requireView().findViewById<EditText>(R.id.etPass).text.toString()
        val request = AuthRequest(password = password, email = email)
        // Both handlers receive this lambda, so they can run the same login request again.
        RequestExecutor.execute(
            tortaFenApi.login(PrefGame.gameId, request, PrefGame.gameKey),
            { LoginSuccessHandler(it, this)() },
            LoginErrorHandler(this)
        )
    }

}
