/*
 * A minimal host: on create it starts the SDK, registers itself as the callback, sets two
 * languages, enables two social buttons and opens the auth dialog. Each callback becomes a
 * plain-text line in heard, which tests match on.
 */
package example

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import tortafen.octomobsdk.TortaFen
import tortafen.octomobsdk.TortaFenCallBack
import tortafen.octomobsdk.network.response.auth.AuthResponse
import tortafen.octomobsdk.shared.PrefGame
import tortafen.octomobsdk.shared.PrefUI

/** An example game hosting the SDK; the core server's address is the setting octomobsdk.apiUrl. */
class ExampleGameActivity : FragmentActivity(), TortaFenCallBack {
    val heard = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Game id 1 and this key go to the server; the system property lets a test point the game
        // at its own server, with a loopback address as the default.
        TortaFen.init(this, 1, "example-key", System.getProperty("octomobsdk.apiUrl", "http://127.0.0.1:8080/"))
        // Set after init, because init builds a new instance whose callback is null.
        TortaFen.instance.tortaFenCallBack = this
        // The preferences are written after init, since they are reached through
        // TortaFen.instance, and before the dialog opens, so it can read them.
        PrefGame.languages = listOf("en", "ru")
        PrefUI.fbEnabled = true
        PrefUI.googleEnabled = true
        TortaFen.instance.auth.showAuthWindow()
    }

    private fun hear(what: String) {
        heard += what
        println("The game heard: $what")
    }

    override fun onLanguageChanged(lang: String) = hear("language $lang")
    /**
     * A guest sign-in yields a line starting "signed in as Guest", which ExampleGameTest waits
     * for.
     */
    override fun onProfile(profile: AuthResponse) = hear("signed in as ${profile.account} (id ${profile.accountId})")
    override fun onPurchase(sku: String?, paid: Boolean) = hear("purchase of $sku, paid: $paid")
    override fun onServerChanged(server: String) = hear("server $server")
    override fun onSupportRequests(count: Int) = hear("$count support requests")
}
