/*
 * The session fields the core server returns for an account.
 */
package tortafen.octomobsdk.network.response.auth

import tortafen.octomobsdk.shared.PrefSession

/** A signed-in account as the core server returns it. */
data class AuthResponse(val token: String?, val accountId: Int, val account: String?) {
    /**
     * All three fields are written, nulls included, so AuthResponse(null, 0, null).save() clears
     * the session.
     */
    fun save() {
        PrefSession.sessionToken = token
        PrefSession.accountId = accountId
        PrefSession.account = account
    }
}
