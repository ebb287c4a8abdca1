/*
 * Each method is called from one SDK feature: language choice, profile fetch, purchase, server
 * pick or support poll.
 */
package tortafen.octomobsdk

import tortafen.octomobsdk.network.response.auth.AuthResponse

/** The game implements this to hear what the SDK hands back to it. */
interface TortaFenCallBack {
    fun onLanguageChanged(lang: String)
    fun onProfile(profile: AuthResponse)
    fun onPurchase(sku: String?, paid: Boolean)
    fun onServerChanged(server: String)
    fun onSupportRequests(count: Int)
}
