package tortafen.octomobsdk

import api.CoroutineHelper
import util.RequestExecutor

/** Sends the player's new level to the core server. */
class LevelUp(private val level: Int) : (CoroutineHelper) -> Unit {
    override fun invoke(api: CoroutineHelper) {
        RequestExecutor.execute(api.levelUp(level), {}, null)
    }
}
