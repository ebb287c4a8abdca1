/*
 * Drives the example game end to end and passes once its heard list has a guest profile line.
 */
package example

import app.auth.AuthDialog
import org.junit.Test
import org.robolectric.Robolectric
import tortafen.octomobsdk.R
import tortafen.octomobsdk.SdkTest

/** Runs the example game against the core-server stand-in; the player signs in as a guest. */
class ExampleGameTest : SdkTest() {
    @Test
    fun hostHearsAGuestSignIn() {
        // Set before the activity is built, because onCreate reads it.
        System.setProperty("octomobsdk.apiUrl", server.url)
        val game = Robolectric.buildActivity(ExampleGameActivity::class.java).setup().get()
        // Runs the queued main-thread work, so the auth dialog is in the fragment manager before
        // it is looked up.
        idle()
        (game.supportFragmentManager.findFragmentByTag("AuthDialog") as AuthDialog).click(R.id.btGuest)
        await { game.heard.any { it.startsWith("signed in as Guest") } }
    }
}
