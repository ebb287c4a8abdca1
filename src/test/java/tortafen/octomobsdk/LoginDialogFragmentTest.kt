/*
 * Checks a login dialog shown over the test activity: each provider row signs in and closes it, a
 * sign-in survives the dialog's dismissal, and a signed-in player sees the short layout, whose
 * log-out row ends the session and closes it.
 */
package tortafen.octomobsdk

import android.view.View
import app.auth.LoginDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import tortafen.octomobsdk.shared.LoginState
import tortafen.octomobsdk.shared.PrefSession
import tortafen.octomobsdk.shared.PrefUI

class LoginDialogFragmentTest : SdkTest() {
    /**
     * Shows a fresh dialog under tag social and idles the main looper, so its view exists before a
     * test reaches into it.
     */
    private fun open() = LoginDialogFragment().also {
        it.show(activity.supportFragmentManager, "social")
        idle()
    }

    @Test
    fun providerRowsSignIn() = signsInWith(::open, R.id.rlFb to "Facebook", R.id.rlGoogle to "Google", R.id.rlVk to "VK")

    @Test
    fun signInFinishedAfterTheDialogIsDismissedStillSignsIn() {
        PrefUI.fbEnabled = true
        val dialog = open()
        dialog.view<View>(R.id.rlFb).performClick()
        dialog.dismissNow()
        await { PrefSession.loginState == LoginState.SOCIAL }
    }

    @Test
    fun logOutRowLogsOutAndCloses() {
        signIn(LoginState.SOCIAL) { it.authVk() }
        val dialog = open()
        assertTrue(dialog.shows(R.id.llShort) && !dialog.shows(R.id.llFull))
        dialog.click(R.id.rlLogOut)
        assertEquals(LoginState.NONE, PrefSession.loginState)
        assertFalse(dialog.isAdded)
    }
}
