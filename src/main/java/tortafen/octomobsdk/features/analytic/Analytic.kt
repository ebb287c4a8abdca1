package tortafen.octomobsdk.features.analytic

import api.CoroutineHelper
import util.RequestExecutor

/** Sends the game's events to the core server. */
class Analytic {
    fun pubEvent(name: String, value: String) = CoroutineHelper.withApi {
        RequestExecutor.execute(it.event(name, value), {}, null)
    }
}
