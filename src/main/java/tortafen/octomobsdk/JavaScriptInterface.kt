package tortafen.octomobsdk

import android.util.Log
import android.webkit.JavascriptInterface
import androidx.fragment.app.DialogFragment
import dialogs.CallbackDialog
import dialogs.DismissableDialog
import api.TortaFenApi
import tortafen.octomobsdk.network.request.billing.BillingTransitData
import tortafen.octomobsdk.shared.PrefSession
import org.json.JSONObject

/**
 * Page JavaScript calls these methods on a WebView background thread, not the UI thread, so what
 * touches the screen or the activity is posted to the main thread. parent
 * decides how closing and skipping dismiss a dialog.
 */
class JavaScriptInterface(val parent: Any? = null) {

    @JavascriptInterface
    fun openAuthWindow() {
        Log.d("TortaFen", "openAuthWindow")

        TortaFen.instance.mainHandler.post { TortaFen.instance.auth.showAuthWindow() }
    }

    @JavascriptInterface
    fun showRechargePopup(sku: String? = null, transit: String? = null) {
        Log.d("TortaFen", "showRechargePopup 1 sku=$sku transit=$transit")

        // transit must be a JSON object string, or JSONObject throws. Null leaves transitData null.
        val transitData = transit?.let { BillingTransitData(JSONObject(it)) }
        Log.d("TortaFen", "showRechargePopup 2 sku=$sku transit=$transitData")

        TortaFen.instance.mainHandler.post { TortaFen.instance.pay.pay(sku, transitData) }
    }

    @JavascriptInterface
    fun showServerChoosePopup() {
        Log.d("TortaFen", "showServerChoosePopup")

        TortaFen.instance.mainHandler.post { TortaFen.instance.server.changeServer() }
    }

    @JavascriptInterface
    fun skipWindow() {
        Log.d("TortaFen", "skipWindow")

        skipCurrentDialog()
    }

    @JavascriptInterface
    fun onClosePopup(popupName: String) {
        Log.d("TortaFen", "onClosePopup popupName=$popupName")

        closeCurrentDialog()
    }

    /**
     * called when user go to game
     */
    @JavascriptInterface
    fun onGameEntrance(nickname: String) {
        Log.d("TortaFen", "onGameEntrance nickname=$nickname")

        TortaFen.instance.analytic.pubEvent("game.entrance", nickname)
    }

    /**
     * called when user has successfully leveled up
     */
    @JavascriptInterface
    fun onGameLevelUp(level: Int) {
        Log.d("TortaFen", "onGameLevelUp level=$level")

        // A level-up is sent only when a stored account id is above 0.
        if (PrefSession.accountId > 0) {
            TortaFenApi.launcher.launch("https://core.", LevelUp(level))
        }
    }

    @JavascriptInterface
    fun reloadGame() {
        Log.d("TortaFen", "reloadGame")

        // The current dialog is closed before the activity restarts.
        closeCurrentDialog()

        TortaFen.instance.mainHandler.post { TortaFen.instance.restartActivity() }
    }

    /**
     * DismissableDialog is checked first, so a parent of both types uses dismiss(). A null or
     * other parent is left open.
     */
    private fun closeCurrentDialog() {
        if (parent is DismissableDialog) {
            parent.dismiss()
        } else if (parent is DialogFragment) {
            // dismissAllowingStateLoss does not throw when the fragment state is already saved.
            parent.dismissAllowingStateLoss()
        }
    }

    private fun skipCurrentDialog() {
        if (parent is CallbackDialog) {
            // The callback runs before the dialog is dismissed.
            parent.callback?.invoke()
            parent.dismiss()
        } else if (parent is DismissableDialog) {
            parent.dismiss()
        } else if (parent is DialogFragment) {
            parent.dismissAllowingStateLoss()
        }
    }
}
