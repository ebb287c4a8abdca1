/*
 * A block for TortaFenApi.launch that posts the level, ignoring success and failure.
 */
package tortafen.octomobsdk

import api.TortaFenApi
import util.RequestExecutor

/** Sends the player's new level to the core server. */
class LevelUp(private val level: Int) : (TortaFenApi) -> Unit {
    override fun invoke(api: TortaFenApi) {
        RequestExecutor.execute(api.levelUp(level), {}, null)
    }
}
