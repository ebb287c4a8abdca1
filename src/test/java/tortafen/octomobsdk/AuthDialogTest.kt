package tortafen.octomobsdk

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.auth.LoginDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import tortafen.octomobsdk.shared.PrefUI

class AuthDialogTest : SdkTest() {
    @Test
    fun opensLoginFormAndProviders() {
        PrefUI.fbEnabled = true
        val dialog = openAuthDialog()
        assertEquals(View.VISIBLE, dialog.view<LinearLayout>(R.id.llFull).visibility)
        assertEquals(View.GONE, dialog.view<LinearLayout>(R.id.llShort).visibility)
        assertEquals("TortaFen SDK v.1.5.5", dialog.view<TextView>(R.id.tvVersion).text)

        LoginDialogFragment().show(activity.supportFragmentManager, "social")
        idle()
        val social = activity.supportFragmentManager.findFragmentByTag("social") as LoginDialogFragment
        assertEquals(View.VISIBLE, social.requireView().findViewById<RelativeLayout>(R.id.rlFb).visibility)
        assertEquals(View.GONE, social.requireView().findViewById<RelativeLayout>(R.id.rlVk).visibility)
    }
}
