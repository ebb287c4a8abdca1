/*
 * Base for the Robolectric tests: before each test it builds a FragmentActivity, initialises the
 * SDK against a fresh loopback CoreServer and records the host callbacks in heard, and it stops
 * the server afterwards. Helpers drive dialogs by view id and idle the main looper, while await
 * polls for server answers and signIn and signsInWith build on it.
 */
package tortafen.octomobsdk

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import api.TortaFenApi
import app.auth.AuthDialog
import coreserver.CoreServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import request.AuthRequest
import tortafen.octomobsdk.features.auth.Auth
import tortafen.octomobsdk.network.response.auth.AuthResponse
import tortafen.octomobsdk.shared.LoginState
import tortafen.octomobsdk.shared.PrefSession
import tortafen.octomobsdk.shared.PrefUI
import tortafen.octomobsdk.shared.PrefUser
import util.RequestExecutor

/** A game activity that starts the SDK against the core-server stand-in, and records what the host hears. */
@RunWith(RobolectricTestRunner::class)
abstract class SdkTest {
    val server = CoreServer()
    val heard = mutableListOf<String>()
    val controller = Robolectric.buildActivity(FragmentActivity::class.java)
    lateinit var activity: FragmentActivity

    @Before
    fun start() {
        activity = controller.setup().get()
        // Auth.profileRequested lives on the type, not on an instance, so without this reset it
        // would keep its value from an earlier test in the same JVM.
        Auth.profileRequested = false
        // The url carries whatever port the OS picked, since CoreServer is built here with its
        // default port 0.
        TortaFen.init(activity, 1, "key", server.url)
        TortaFen.instance.tortaFenCallBack = host
    }

    val host = object : TortaFenCallBack {
        override fun onLanguageChanged(lang: String) { heard += "language $lang" }
        override fun onProfile(profile: AuthResponse) { heard += "profile ${profile.account}" }
        override fun onPurchase(sku: String?, paid: Boolean) { heard += "purchase $sku paid=$paid" }
        override fun onServerChanged(server: String) { heard += "server $server" }
        override fun onSupportRequests(count: Int) { heard += "support requests $count" }
    }

    @After
    fun stop() = server.stop()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main thread until condition holds, as answers from the server arrive. */
    fun await(condition: () -> Boolean) {
        // Gives up after ten seconds with a failed assertion; each pass sleeps 5 ms so server
        // threads can answer, then idles the looper to run the callbacks they posted.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(5)
            idle()
        }
    }

    fun openAuthDialog(): AuthDialog {
        TortaFen.instance.auth.showAuthWindow()
        idle()
        // The cast throws, failing the test, if no AuthDialog was added under that tag.
        return activity.supportFragmentManager.findFragmentByTag("AuthDialog") as AuthDialog
    }

    fun <T : View> DialogFragment.view(id: Int): T = requireView().findViewById(id)

    fun DialogFragment.shows(id: Int) = view<View>(id).visibility == View.VISIBLE

    fun DialogFragment.click(id: Int) {
        view<View>(id).performClick()
        idle()
    }

    fun DialogFragment.type(id: Int, text: String) = view<EditText>(id).setText(text)

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun createAccount(email: String, password: String) {
        var created = false
        // Registers through the API directly, not through a dialog; created is set only by the
        // success callback, so a rejected registration ends in the await timeout.
        TortaFenApi.withApi { RequestExecutor.execute(it.register(1, AuthRequest(password, email), "key"), { created = true }, null) }
        await { created }
    }

    /** Each button signs in with its provider and closes the dialog that open shows. */
    fun signsInWith(open: () -> DialogFragment, vararg buttons: Pair<Int, String>) {
        PrefUI.fbEnabled = true; PrefUI.vkEnabled = true; PrefUI.googleEnabled = true; PrefUI.googlePlayEnabled = true
        for ((button, provider) in buttons) {
            val dialog = open()
            dialog.click(button)
            // A round passes only when the state is SOCIAL, the stored provider name equals the
            // pair's label and the dialog has been removed.
            await { PrefSession.loginState == LoginState.SOCIAL && PrefUser.loginByType == provider && !dialog.isAdded }
            // Logs out so the next round starts signed out with a new dialog.
            TortaFen.instance.auth.logout()
        }
    }

    fun signIn(state: LoginState, start: (Auth) -> Unit) {
        start(TortaFen.instance.auth)
        await { PrefSession.loginState == state }
    }
}
