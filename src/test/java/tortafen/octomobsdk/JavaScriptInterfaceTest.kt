/*
 * Covers the bridge the game's page calls: each page call runs on its own thread and is joined,
 * then the main looper is drained, so whatever the bridge posts has run before the asserts. The
 * tests cover opening the auth dialog, purchases, server choice, skipping and closing dialogs,
 * event and level calls, reloading, the support poll and the full-screen flags. Results are read
 * from the host's heard lines, BillingService.lastPurchase and the events and levels recorded by
 * SdkTest's server.
 */
package tortafen.octomobsdk

import android.os.Looper
import android.view.View
import app.auth.AuthDialog
import billing.BillingService
import dialogs.CallbackDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import tortafen.octomobsdk.shared.LoginState
import tortafen.octomobsdk.shared.PrefGame
import tortafen.octomobsdk.shared.PrefSession
import zendesk.support.Support
import java.time.Duration
import kotlin.concurrent.thread

/** The page calls the bridge on a background thread, as a WebView does. */
class JavaScriptInterfaceTest : SdkTest() {
    /**
     * parent is the dialog the bridge acts on; it is null for page-level calls.
     */
    private fun page(parent: Any? = null, call: JavaScriptInterface.() -> Unit) {
        // join makes the call finish before idle runs what it posted.
        thread { JavaScriptInterface(parent).call() }.join()
        idle()
    }

    @Test
    fun openAuthWindowOpensTheDialog() {
        page { openAuthWindow() }
        assertTrue(activity.supportFragmentManager.findFragmentByTag("AuthDialog") is AuthDialog)
    }

    @Test
    fun rechargePopupHandsSkuAndTransitToBillingAndTheHostHearsUnpaid() {
        // The transit JSON reaches billing as the same string.
        page { showRechargePopup("gems", """{"order":7}""") }
        assertEquals("gems" to """{"order":7}""", BillingService.lastPurchase)
        // A null transit is allowed; both purchases are expected to report unpaid.
        page { showRechargePopup("coins", null) }
        assertTrue("purchase gems paid=false" in heard && "purchase coins paid=false" in heard)
    }

    @Test
    fun serverChoiceIsStoredAndHandedToTheHost() {
        PrefGame.servers = listOf("Europe", "Asia")
        page { showServerChoosePopup() }
        // Row 1 of ["Europe", "Asia"] is "Asia", which must be stored and reported.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        assertEquals("Asia", PrefGame.server)
        assertTrue("server Asia" in heard)
    }

    @Test
    fun skipAndCloseDismissTheParent() {
        val skipped = openAuthDialog()
        page(skipped) { skipWindow() }
        val closed = openAuthDialog()
        page(closed) { onClosePopup("auth") }
        var openWhenCalled = false
        // Records isAdded at call time, so true means the callback ran before the dialog was
        // dismissed.
        val callbackDialog = CallbackDialog().apply { callback = { openWhenCalled = isAdded } }
        callbackDialog.show(activity.supportFragmentManager, "callback")
        idle()
        page(callbackDialog) { skipWindow() }
        // With no parent, both calls are expected to return without throwing.
        page { skipWindow(); onClosePopup("none") }
        assertTrue(openWhenCalled)
        assertFalse(skipped.isAdded || closed.isAdded || callbackDialog.isAdded)
    }

    @Test
    fun gameEventsReachTheCoreServerAndLevelsOnlyWhenSignedIn() {
        // Level 2 is sent while signed out; only the entrance event is expected to reach the
        // server.
        page { onGameLevelUp(2); onGameEntrance("Hero") }
        await { "game.entrance=Hero" in server.events }
        signIn(LoginState.GUEST) { it.authGuest() }
        page { onGameLevelUp(3) }
        await { server.levels.isNotEmpty() }
        // Only level 3 is recorded, paired with the account id, so the level sent while signed out
        // never arrived.
        assertEquals(listOf("${PrefSession.accountId}:3"), server.levels)
    }

    @Test
    fun reloadGameClosesTheDialogAndRecreatesTheActivity() {
        val dialog = openAuthDialog()
        page(dialog) { reloadGame() }
        assertFalse(dialog.isAdded)
        // controller.get() now returns a new activity, so recreate took place.
        assertNotSame(activity, controller.get())
    }

    @Test
    fun supportPollTellsTheHostEveryMinuteOnceSupportIsReady() {
        idle()
        // The first poll ran before Support.init and told the host nothing.
        assertTrue(heard.isEmpty())
        Support.init()
        // The player now has one open request.
        Support.provider()!!.requestProvider().requests.add("Lost my sword")
        // the game restarts: one poll loop goes on
        TortaFen.init(activity, 1, "key", server.url)
        // Re-attached, because init made a new instance with a null callback.
        TortaFen.instance.tortaFenCallBack = host
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        // Two identical lines in one minute: the run init posted and its next run, from the single
        // loop left.
        assertEquals(listOf("support requests 1", "support requests 1"), heard)
    }

    @Test
    fun rootViewIsKeptFullScreen() {
        idle()
        // Only the two hiding flags are masked, since the other flags are set as well.
        val hidden = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        assertEquals(hidden, activity.window.decorView.systemUiVisibility and hidden)
    }
}
