/*
 * Holds the one SDK instance, which is tied to the host activity. init replaces it, stores the
 * game's id, key and API URL, then queues two main-thread tasks: the root-view runnable and the
 * Zendesk request poller. Preferences, API calls and features all reach the activity, the main
 * handler and the host callback through instance, so init must come first.
 */
package tortafen.octomobsdk

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.support.ZendeskRequestPoller
import app.ui.RootViewRunnable
import tortafen.octomobsdk.features.analytic.Analytic
import tortafen.octomobsdk.features.auth.Auth
import tortafen.octomobsdk.features.pay.Pay
import tortafen.octomobsdk.features.server.Server
import tortafen.octomobsdk.shared.PrefGame

/**
 * The SDK's entry point: the game calls init from its activity, then reaches the features through
 * instance.
 */
class TortaFen private constructor(internal val activity: FragmentActivity) {

    /**
     * Main-thread handler that Retrofit replies and the queued tasks are posted to.
     */
    internal val mainHandler = Handler(Looper.getMainLooper())

    val auth = Auth()
    val pay = Pay()
    val server = Server()
    val analytic = Analytic()

    /**
     * Null in each new instance, so the host must set it again after every init.
     */
    var tortaFenCallBack: TortaFenCallBack? = null

    fun restartActivity() = activity.recreate()

    companion object {
        lateinit var instance: TortaFen

        fun init(activity: FragmentActivity, gameId: Int, gameKey: String, apiUrl: String) {
            // A restart calls init again: the poll still pending from before is removed, so one loop runs.
            if (::instance.isInitialized) instance.mainHandler.removeCallbacks(ZendeskRequestPoller.pollTask)
            // Must come before the PrefGame writes, because preference access goes through
            // instance.activity.
            instance = TortaFen(activity)
            PrefGame.gameId = gameId
            PrefGame.gameKey = gameKey
            PrefGame.apiUrl = apiUrl
            instance.mainHandler.post(RootViewRunnable(instance))
            instance.mainHandler.post(ZendeskRequestPoller.pollTask)
        }
    }
}
