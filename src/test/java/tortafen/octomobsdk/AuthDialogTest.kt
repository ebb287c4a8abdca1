/*
 * Checks the auth dialog as a player uses it, against SdkTest's server: which panels and buttons
 * show, e-mail login and registration, error texts in English and Russian, guest and social
 * sign-in, log-out, restoring the saved account, copying the id, language switching, field colours
 * and closing. Each test opens the dialog and then asserts on its views and on PrefSession, so the
 * preferences carry state between the dialog and the checks.
 */
package tortafen.octomobsdk

import android.app.AlertDialog
import android.content.ClipboardManager
import android.view.MotionEvent
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import app.auth.LoginDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog
import tortafen.common.network.ApiError
import tortafen.octomobsdk.shared.LoginState
import tortafen.octomobsdk.shared.PrefGame
import tortafen.octomobsdk.shared.PrefSession
import tortafen.octomobsdk.shared.PrefUI

class AuthDialogTest : SdkTest() {
    @Test
    fun opensLoginFormSwitchesToRegisterAndBack() {
        // Only Facebook is enabled before opening, so Facebook shows and VK must not be in the
        // layout.
        PrefUI.fbEnabled = true
        val dialog = openAuthDialog()
        assertTrue(dialog.shows(R.id.llFull) && dialog.shows(R.id.btFb) && !dialog.shows(R.id.llShort))
        // VK is expected to be missing from the view tree (null), not just hidden.
        assertNull(dialog.requireView().findViewById<View>(R.id.btVK))
        assertEquals("TortaFen SDK v.1.5.5", dialog.view<TextView>(R.id.tvVersion).text)

        // Register mode adds the confirmation field and create button and hides login; btHaveAcc
        // goes back.
        dialog.click(R.id.btRegister)
        assertTrue(dialog.shows(R.id.etPassConfirm) && dialog.shows(R.id.btCreateAcc) && !dialog.shows(R.id.btLogin))
        dialog.click(R.id.btHaveAcc)
        assertFalse(dialog.shows(R.id.etPassConfirm))

        // The social fragment is shown on its own; idle lets the transaction commit before the
        // lookup.
        LoginDialogFragment().show(activity.supportFragmentManager, "social")
        idle()
        val social = activity.supportFragmentManager.findFragmentByTag("social") as LoginDialogFragment
        // Its rows follow the same PrefUI flags: Facebook on, VK off.
        assertTrue(social.shows(R.id.rlFb) && !social.shows(R.id.rlVk))
    }

    @Test
    fun emailLoginClosesAndShowsTheLogoutPanelNextTime() {
        // The account must exist on the server before the login.
        createAccount("player@game.io", "secret1")
        val dialog = openAuthDialog()
        dialog.type(R.id.etEmail, "player@game.io")
        dialog.type(R.id.etPass, "secret1")
        dialog.click(R.id.btLogin)
        // Both the dialog closing and the profile reaching the host come after the asynchronous
        // login, so both are waited for.
        await { !dialog.isAdded && "profile player@game.io" in heard }
        assertEquals(LoginState.EMAIL, PrefSession.loginState)

        // A second open, now in the EMAIL state, shows the short signed-in panel.
        val next = openAuthDialog()
        assertTrue(next.shows(R.id.llShort) && !next.shows(R.id.llFull))
        assertEquals("Account: player@game.io", next.view<TextView>(R.id.tvAccount).text.toString())
        assertEquals("Logged in by: Email", next.view<TextView>(R.id.tvLoggedBy).text.toString())
    }

    @Test
    fun serverErrorsReachThePlayerInTheChosenLanguage() {
        createAccount("player@game.io", "secret1")
        val dialog = openAuthDialog()
        // Each row types both fields, taps login and waits for that exact toast text.
        for ((email, password, message) in listOf(
            Triple("", "", "Fill all required fields, please."),
            Triple("player@game.io", "123", "Incorrect password length (6-20 characters)."),
            Triple("player.game.io", "secret1", "Invalid email address."),
            Triple("nobody@game.io", "secret1", "No user with such email."),
            Triple("player@game.io", "secret2", "Oops! Check email address or password."),
        )) {
            dialog.type(R.id.etEmail, email)
            dialog.type(R.id.etPass, password)
            dialog.click(R.id.btLogin)
            await { toast() == message }
        }
        // The fields keep the last row's wrong password, so the same attempt must now give the
        // Russian text.
        PrefGame.lang = "ru"
        dialog.click(R.id.btLogin)
        await { toast() == "Ой! Проверьте адрес e-mail или пароль." }
        // A code with no known text gives the generic message with the number.
        assertEquals("Unexpected error. Code 9999", ApiError(9999).getLocalizedMessage())
    }

    @Test
    fun registrationCreatesTheAccountOrSaysWhatIsWrong() {
        // Created first, so the last row hits the existing-account case.
        createAccount("taken@game.io", "secret1")
        val dialog = openAuthDialog()
        dialog.click(R.id.btRegister)
        for ((fields, message) in listOf(
            listOf("", "", "") to "Fill all required fields, please.",
            listOf("new.game.io", "secret1", "secret1") to "Invalid email address.",
            listOf("new@game.io", "123", "123") to "Incorrect password length (6-20 characters).",
            listOf("new@game.io", "secret1", "secret2") to "Password and confirmation are not the same.",
            listOf("taken@game.io", "secret1", "secret1") to "Such account already exists.",
        )) {
            dialog.type(R.id.etEmail, fields[0])
            dialog.type(R.id.etPass, fields[1])
            dialog.type(R.id.etPassConfirm, fields[2])
            dialog.click(R.id.btCreateAcc)
            await { toast() == message }
        }
        // Only the e-mail is retyped: both password fields still hold "secret1" from the last row,
        // so every check passes.
        dialog.type(R.id.etEmail, "new@game.io")
        dialog.click(R.id.btCreateAcc)
        await { PrefSession.loginState == LoginState.EMAIL && !dialog.isAdded }
        // The stored account name is the e-mail that was registered.
        assertEquals("new@game.io", PrefSession.account)
    }

    @Test
    fun guestSignsInAndRegistersKeepingTheGuestAccount() {
        val dialog = openAuthDialog()
        dialog.click(R.id.btGuest)
        await { PrefSession.loginState == LoginState.GUEST && !dialog.isAdded }
        // Kept to check that the registered account keeps the guest's id.
        val guestId = PrefSession.accountId

        val register = openAuthDialog()
        // Once signed in as a guest, the guest button is no longer offered.
        assertFalse(register.shows(R.id.btGuest))
        register.click(R.id.btRegister)
        register.type(R.id.etEmail, "guest@game.io")
        register.type(R.id.etPass, "secret1")
        register.type(R.id.etPassConfirm, "secret1")
        register.click(R.id.btCreateAcc)
        // Registering while a guest asks for confirmation in an AlertDialog; the positive button
        // goes ahead.
        await { ShadowAlertDialog.getLatestAlertDialog() != null }
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        await { PrefSession.loginState == LoginState.EMAIL }
        assertEquals(guestId, PrefSession.accountId)
    }

    @Test
    fun socialButtonsSignIn() = signsInWith(::openAuthDialog, R.id.btFb to "Facebook", R.id.btVK to "VK",
        R.id.btGoogle to "Google", R.id.btGooglePlay to "Google Play")

    @Test
    fun logOutShowsTheLoginForm() {
        signIn(LoginState.SOCIAL) { it.authVk() }
        val dialog = openAuthDialog()
        // Checked without waiting, so log-out must finish without a server round trip.
        dialog.click(R.id.btLogOut)
        assertEquals(LoginState.NONE, PrefSession.loginState)
        assertTrue(dialog.shows(R.id.llFull) && !dialog.shows(R.id.llShort))
    }

    @Test
    fun forgotPasswordSwitchesToTheAccountSavedAtLogOut() {
        // A recovery setting makes the link visible even with no saved account.
        PrefGame.passwordRecovery = "support"
        val empty = openAuthDialog()
        assertTrue(empty.shows(R.id.tvForgotPassword))
        empty.click(R.id.tvForgotPassword)
        // With nothing saved at log-out, the link leaves the dialog open.
        assertTrue(empty.isAdded)

        signIn(LoginState.SOCIAL) { it.authGoogle() }
        val accountId = PrefSession.accountId
        // Log-out stores the Google session as the saved account.
        TortaFen.instance.auth.logout()
        val dialog = openAuthDialog()
        // Now the link restores it: same id, SOCIAL because "Google" is not "Email", and the
        // dialog closes.
        dialog.click(R.id.tvForgotPassword)
        assertEquals(accountId, PrefSession.accountId)
        assertEquals(LoginState.SOCIAL, PrefSession.loginState)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun accountIdIsCopied() {
        signIn(LoginState.SOCIAL) { it.authFb() }
        // Tapping the account line puts the account id on the clipboard as text.
        openAuthDialog().click(R.id.tvAccount)
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        assertEquals(PrefSession.accountId.toString(), clipboard.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun languageChoiceRetranslatesAndTellsTheHost() {
        // With two languages, spinner position 1 is "ru".
        PrefGame.languages = listOf("en", "ru")
        val dialog = openAuthDialog()
        assertEquals("Account login", dialog.view<TextView>(R.id.tvTitle).text)
        // idle lets the spinner's selection listener run before the title is read.
        dialog.view<Spinner>(R.id.spLangs).setSelection(1)
        idle()
        assertEquals("Вход в аккаунт", dialog.view<TextView>(R.id.tvTitle).text)
        // The host hears the new code through onLanguageChanged.
        assertTrue("language ru" in heard)
    }

    @Test
    fun fieldsAndLinksTakeTheirColours() {
        val dialog = openAuthDialog()
        val valid = activity.getColor(R.color.etValidText)
        val black = activity.getColor(R.color.colorBlack)
        // The password is typed first, so the confirmation is compared against "secret1".
        dialog.type(R.id.etPass, "secret1")
        for ((field, good, bad) in listOf(Triple(R.id.etEmail, "player@game.io", "player@"),
            Triple(R.id.etPassConfirm, "secret1", "secret2"), Triple(R.id.etPass, "secret1", "12345"))) {
            dialog.type(field, good)
            assertEquals(valid, dialog.view<TextView>(field).currentTextColor)
            dialog.type(field, bad)
            assertEquals(black, dialog.view<TextView>(field).currentTextColor)
        }
        // Cleared so the e-mail field holds no leftover value while the links are touched.
        dialog.type(R.id.etEmail, "")
        for (link in listOf(R.id.tvForgotPassword, R.id.btHaveAcc, R.id.btGuest)) {
            val view = dialog.view<TextView>(link)
            // Pressing a link turns it white; releasing turns it back to the action colour.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
            assertEquals(activity.getColor(R.color.colorWhite), view.currentTextColor)
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
            assertEquals(activity.getColor(R.color.colorTextAction), view.currentTextColor)
        }
        // Releasing btGuest counts as a tap and starts a guest sign-in; waiting lets that request
        // finish.
        await { PrefSession.loginState == LoginState.GUEST }
    }

    @Test
    fun closeButtonClosesTheDialog() {
        val dialog = openAuthDialog()
        dialog.click(R.id.btClose)
        // Closing is checked without idle or waiting.
        assertFalse(dialog.isAdded)
    }
}
