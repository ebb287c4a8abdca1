/*
 * Lets the player pick one of PrefGame.servers from a list dialog.
 */
package tortafen.octomobsdk.features.server

import android.app.AlertDialog
import tortafen.octomobsdk.TortaFen
import tortafen.octomobsdk.shared.PrefGame

/** Lets the player pick one of the game's servers; the pick is stored and handed to the host. */
class Server {
    fun changeServer() {
        // which indexes this same array, so the stored and reported server always matches the
        // tapped row; an empty list gives a dialog with no rows.
        val servers = PrefGame.servers.toTypedArray()
        AlertDialog.Builder(TortaFen.instance.activity)
            .setItems(servers) { _, which ->
                PrefGame.server = servers[which]
                TortaFen.instance.tortaFenCallBack?.onServerChanged(servers[which])
            }
            .show()
    }
}
