package tortafen.octomobsdk

import app.auth.LoginDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import tortafen.octomobsdk.shared.LoginState
import tortafen.octomobsdk.shared.PrefSession
import tortafen.octomobsdk.shared.PrefUI
import tortafen.octomobsdk.shared.PrefUser

class LoginDialogFragmentTest : SdkTest() {
    private fun open() = LoginDialogFragment().also {
        it.show(activity.supportFragmentManager, "social")
        idle()
    }

    @Test
    fun providerRowsSignIn() {
        PrefUI.fbEnabled = true; PrefUI.vkEnabled = true; PrefUI.googleEnabled = true
        for ((row, provider) in listOf(R.id.rlFb to "Facebook", R.id.rlGoogle to "Google", R.id.rlVk to "VK")) {
            val dialog = open()
            dialog.click(row)
            await { PrefSession.loginState == LoginState.SOCIAL && PrefUser.loginByType == provider && !dialog.isAdded }
            TortaFen.instance.auth.logout()
        }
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
