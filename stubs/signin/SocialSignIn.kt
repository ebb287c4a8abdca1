// Stand-in for the Facebook, VK, Google and Google Play sign-in services: each gives a token for the
// local player, who is one per install.
package signin

import android.content.Context
import java.util.UUID

object SocialSignIn {
    fun token(context: Context, provider: String): String {
        val prefs = context.getSharedPreferences("signin-stand-in", Context.MODE_PRIVATE)
        val player = prefs.getString("player", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("player", it).apply()
        }
        return "$provider:$player"
    }
}
