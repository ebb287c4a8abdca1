/*
 * Restores a saved account as the current session.
 */
package tools

import dialogs.DismissableDialog
import tortafen.octomobsdk.network.response.auth.AuthResponse
import tortafen.octomobsdk.shared.LoginState
import tortafen.octomobsdk.shared.PrefSession
import tortafen.octomobsdk.shared.PrefUser

object AccountSwitcher {
    /** Makes account, saved at log-out, the session again; it was signed in the way PrefUser still names. */
    fun switchAccount(dialog: DismissableDialog, account: AuthResponse, close: Boolean) {
        // Writes the account's token, id and name into PrefSession, replacing the current session.
        account.save()
        // Any login type other than "Email", such as "VK", comes back as SOCIAL.
        PrefSession.loginState = if (PrefUser.loginByType == "Email") LoginState.EMAIL else LoginState.SOCIAL
        // Passing close as false leaves the dialog open.
        if (close) dialog.close()
    }
}
