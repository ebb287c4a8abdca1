/*
 * Posts a name/value event; results and errors are ignored.
 */
package tortafen.octomobsdk.features.analytic

import api.TortaFenApi
import util.RequestExecutor

/** Sends the game's events to the core server. */
class Analytic {
    fun pubEvent(name: String, value: String) = TortaFenApi.withApi {
        RequestExecutor.execute(it.event(name, value), {}, null)
    }
}
