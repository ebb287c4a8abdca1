/*
 * Runs guest and social sign-in against the core server and keeps the outcome in preferences. Each
 * sign-in builds its call inside withApi and hands it to signIn. On success, signIn saves the
 * returned account into PrefSession, records the login state and provider, fetches the profile
 * once for the host, then tells onResult.
 */
package tortafen.octomobsdk.features.auth

import api.TortaFenApi
import app.auth.AuthDialog
import requests.ProfileRequest
import retrofit2.Call
import signin.SocialSignIn
import tortafen.octomobsdk.TortaFen
import tortafen.octomobsdk.network.response.auth.AuthResponse
import tortafen.octomobsdk.shared.LoginState
import tortafen.octomobsdk.shared.PrefGame
import tortafen.octomobsdk.shared.PrefSession
import tortafen.octomobsdk.shared.PrefUser
import util.RequestExecutor

/** Signs the player in (guest, social) and out; each result goes to onResult, null on failure. */
class Auth {

    var onResult: ((AuthResponse?) -> Unit)? = null

    /**
     * Read on each use, so a callback the host sets after Auth is built is still found.
     */
    val callback get() = TortaFen.instance.tortaFenCallBack

    fun showAuthWindow() = AuthDialog().show(TortaFen.instance.activity.supportFragmentManager, "AuthDialog")

    fun authFb() = authSocial("Facebook")

    fun authVk() = authSocial("VK")

    fun authGoogle() = authSocial("Google")

    /**
     * The provider string is both the server's provider query and the stored login type.
     */
    fun authGooglePlay() = authSocial("Google Play")

    fun authGuest() = TortaFenApi.withApi {
        signIn(it.guest(PrefGame.gameId, PrefGame.gameKey), LoginState.GUEST, "Guest")
    }

    /** The session is kept as the saved account, so "Forgot your password?" can bring it back. */
    fun logout() {
        PrefGame.savedAccount = AuthResponse(PrefSession.sessionToken, PrefSession.accountId, PrefSession.account)
        // Saving a null token and id 0 blanks the session; later requests carry an empty token
        // header.
        AuthResponse(null, 0, null).save()
        PrefSession.loginState = LoginState.NONE
    }

    private fun authSocial(provider: String) {
        // The token is fetched before the call is built and is passed as a query value.
        val token = SocialSignIn.token(TortaFen.instance.activity, provider)
        TortaFenApi.withApi {
            signIn(it.social(PrefGame.gameId, provider, token, PrefGame.gameKey), LoginState.SOCIAL, provider)
        }
    }

    private fun signIn(call: Call<AuthResponse>, state: LoginState, provider: String) =
        RequestExecutor.execute(call, { response ->
            response.save()
            PrefSession.loginState = state
            PrefUser.loginByType = provider
            // as after an e-mail login, the host is given the profile once
            if (!profileRequested) {
                profileRequested = true
                TortaFenApi.launcher.launch("https://core.", ProfileRequest(callback, null))
            }
            // Runs after the session is saved, so a listener reading PrefSession sees the new
            // account.
            onResult?.invoke(response)
        }, { onResult?.invoke(null) })

    companion object {
        var profileRequested = false
    }
}
