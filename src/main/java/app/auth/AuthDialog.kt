/*
 * Shows a full-screen dialog for e-mail login, registration, guest sign-in, social sign-in and
 * logout, all on one inflated layout that switches between a full form and a short logged-in
 * panel. onViewCreated binds the Auth instance, attaches one listener object per control and then
 * calls refreshViews, which derives texts, visibility and the social button grid from mode and the
 * PrefSession, PrefUI, PrefGame and PrefUser values; LogOutClickListener calls it again. Creating
 * an account checks the fields in CreateAccountClickListener, then performAuth sends a register
 * request. Its success continues through LoginLambda, and a merge conflict asks the user before
 * answering through AuthResultCallback. Auth results come back through auth.onResult, which is set
 * while the view exists and cleared in onDestroyView.
 */
package app.auth

import android.app.Dialog
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.app.AlertDialog
import android.widget.TextView
import dialogs.DismissableDialog
import request.AuthRequest
import util.RequestExecutor
import util.Validation
import util.ViewHelper
import langselector.LangsSpinnerAdapter
import tools.Localizer
import api.TortaFenApi
import errors.ApiException
import tortafen.common.network.ApiError
import tortafen.octomobsdk.TortaFen
import tortafen.octomobsdk.R
import tortafen.octomobsdk.features.auth.Auth
import tortafen.octomobsdk.network.response.auth.AuthResponse
import tortafen.octomobsdk.shared.LoginState
import tortafen.octomobsdk.shared.PrefGame
import tortafen.octomobsdk.shared.PrefSession
import tortafen.octomobsdk.shared.PrefUI
import tortafen.octomobsdk.shared.PrefUser

class AuthDialog : DismissableDialog() {

    /**
     * Filled from TortaFen.instance.auth in onViewCreated only when nothing was assigned before,
     * so a value set by the caller before the view is created is kept.
     */
    lateinit var auth : Auth

    /**
     * Only REGISTER is used as set; any other value is replaced in currentMode by LOGIN or LOGOUT,
     * depending on the session.
     */
    var mode: AuthMode = AuthMode.LOGIN

    // Register mode stays as chosen; otherwise the mode follows the session's login state
    val currentMode: AuthMode
        get() {
            if(mode == AuthMode.REGISTER) return AuthMode.REGISTER

            return if(PrefSession.loginState == LoginState.GUEST || PrefSession.loginState == LoginState.NONE) {
                AuthMode.LOGIN
            }
            else {
                AuthMode.LOGOUT
            }
        }

    override fun onDestroyView() {
        super.onDestroyView()
        // A result that arrives after the view is gone must not reach this dialog
        auth.onResult = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A transparent window background leaves only the inflated layout's own background to be
        // drawn.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        if(!::auth.isInitialized)
            auth = TortaFen.instance.auth

        // Every result hides the progress bar, but only a non-null result closes the dialog, so a
        // null result leaves the form open. onDestroyView takes this callback off again.
        auth.onResult = {
            getView()?.findViewById<ProgressBar?>(R.id.pb)?.let { ViewHelper.hide(it) }
            it?.let {
                close()
            }
        }

        requireView().findViewById<Button>(R.id.btClose).setOnClickListener(CloseClickListener(this))

        requireView().findViewById<Button>(R.id.btFb).setOnClickListener(FacebookButtonClickListener(this))

        requireView().findViewById<Button>(R.id.btVK).setOnClickListener(VkButtonClickListener(this))

        requireView().findViewById<Button>(R.id.btGoogle).setOnClickListener(GoogleButtonClickListener(this))

        requireView().findViewById<Button>(R.id.btGooglePlay).setOnClickListener(GooglePlayClickListener(this))

        requireView().findViewById<Button>(R.id.btRegister).setOnClickListener(RegisterClickListener(this))

        requireView().findViewById<Button>(R.id.btCreateAcc).setOnClickListener(CreateAccountClickListener(this))

        requireView().findViewById<Button>(R.id.btLogin).setOnClickListener(LoginClickListener(this))

        requireView().findViewById<Button>(R.id.btLogOut).setOnClickListener(LogOutClickListener(this))

        requireView().findViewById<TextView>(R.id.btGuest).setOnTouchListener(GuestTouchListener(this))

        requireView().findViewById<TextView>(R.id.btGuest).setOnClickListener(GuestClickListener(this))

        requireView().findViewById<TextView>(R.id.tvForgotPassword).setOnClickListener(SavedAccountClickListener(this))

        requireView().findViewById<TextView>(R.id.tvForgotPassword).setOnTouchListener(ForgotPasswordTouchListener(this))

        requireView().findViewById<TextView>(R.id.btHaveAcc).setOnClickListener(LoginModeClickListener(this))

        requireView().findViewById<TextView>(R.id.btHaveAcc).setOnTouchListener(HaveAccountTouchListener(this))

        requireView().findViewById<TextView>(R.id.tvAccount).setOnClickListener(CopyAccountClickListener(this))

        requireView().findViewById<EditText>(R.id.etEmail).addTextChangedListener(EmailTextWatcher(this))

        requireView().findViewById<EditText>(R.id.etPass).addTextChangedListener(PasswordTextWatcher(this))

        requireView().findViewById<EditText>(R.id.etPassConfirm).addTextChangedListener(ConfirmPasswordTextWatcher(this))

        // After the listeners are set: it takes the disabled social buttons out of the layout.
        refreshViews()

        // With zero or one language there is nothing to choose, so the spinner is hidden.
        if(PrefGame.languages.size < 2)
            ViewHelper.hide(requireView().findViewById<Spinner>(R.id.spLangs))
        else {
            requireView().findViewById<Spinner?>(R.id.spLangs)?.adapter = LangsSpinnerAdapter(requireContext())
            // The listener is cleared before the initial selection and attached only after it, so
            // showing the current language does not go through LanguageSelectionListener.
            requireView().findViewById<Spinner?>(R.id.spLangs)?.onItemSelectedListener = null

            // indexOfFirst compares codes ignoring case and gives -1 when no item matches
            // PrefGame.lang.
            requireView().findViewById<Spinner?>(R.id.spLangs)?.setSelection(
                (requireView().findViewById<Spinner?>(R.id.spLangs)?.adapter as LangsSpinnerAdapter).items.indexOfFirst { langItem -> langItem.code.equals(PrefGame.lang, true) },
                false)

            requireView().findViewById<Spinner?>(R.id.spLangs)?.onItemSelectedListener = LanguageSelectionListener(this)

        }
    }

    /**
     * Despite its name, this sends a register request built from etEmail and etPass. The progress
     * bar shown here is hidden again by RegisterErrorHandler, or by the onResult callback when a
     * result arrives.
     */
    fun performAuth(rememberMe: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.pb).let {
            ViewHelper.show(it)
        }

        TortaFenApi.withApi {
            RequestExecutor.execute(
                it.register(PrefGame.gameId, AuthRequest(
                    password = requireView().findViewById<EditText>(R.id.etPass).text.toString(),
                    email = requireView().findViewById<EditText>(R.id.etEmail).text.toString(),
                    rememberMe = rememberMe)
                , PrefGame.gameKey),
                { RegisterSuccessHandler(it, this)() },
                RegisterErrorHandler(this))
        }
    }

    /**
     * Sets every text and visibility from currentMode and the shared prefs on each call, so the
     * form follows mode or login-state changes made between calls.
     */
    fun refreshViews() {

        requireView().findViewById<Spinner?>(R.id.spLangs)?.let {
            ViewHelper.showIf(it, currentMode == AuthMode.LOGIN || currentMode == AuthMode.REGISTER)
        }

        requireView().findViewById<Button>(R.id.btFb).let {
            ViewHelper.showIf(it, PrefUI.fbEnabled)
        }

        requireView().findViewById<Button>(R.id.btGoogle).let {
            ViewHelper.showIf(it, PrefUI.googleEnabled)
        }

        requireView().findViewById<Button>(R.id.btGooglePlay).let {
            ViewHelper.showIf(it, PrefUI.googlePlayEnabled)
        }

        requireView().findViewById<Button>(R.id.btVK).let {
            ViewHelper.showIf(it, PrefUI.vkEnabled)
        }

        // socialsCount counts the enabled providers. A disabled provider's button is removed from
        // glSocials rather than only hidden, so it takes no grid cell.
        var socialsCount = 0

        if(PrefUI.fbEnabled)
            socialsCount ++
        else {
            requireView().findViewById<GridLayout?>(R.id.glSocials)?.removeView(requireView().findViewById<Button?>(R.id.btFb))
        }

        if(PrefUI.googleEnabled)
            socialsCount ++
        else {
            requireView().findViewById<GridLayout?>(R.id.glSocials)?.removeView(requireView().findViewById<Button?>(R.id.btGoogle))
        }

        if(PrefUI.googlePlayEnabled)
            socialsCount ++
        else {
            requireView().findViewById<GridLayout?>(R.id.glSocials)?.removeView(requireView().findViewById<Button?>(R.id.btGooglePlay))
        }

        if(PrefUI.vkEnabled)
            socialsCount ++
        else {
            requireView().findViewById<GridLayout?>(R.id.glSocials)?.removeView(requireView().findViewById<Button?>(R.id.btVK))
        }

        // With 1 to 3 providers the grid becomes one row of three columns and the spacer shows.
        // For example, fb and vk enabled gives 2. With 0 or 4 providers the spacer is hidden and
        // the grid keeps its layout dimensions.
        if(socialsCount !in 1..3) {
            requireView().findViewById<LinearLayout?>(R.id.llSpacer)?.let {
                ViewHelper.hide(it)
            }
        } else {
            requireView().findViewById<GridLayout?>(R.id.glSocials)?.let {
                it.rowCount = 1
                it.columnCount = 3
            }

            requireView().findViewById<LinearLayout?>(R.id.llSpacer)?.let {
                ViewHelper.show(it)
            }
        }


        //texts
        requireView().findViewById<TextView>(R.id.tvTitle).text = Localizer.translate("Account login")

        requireView().findViewById<EditText>(R.id.etEmail).hint = Localizer.translate("Enter e-mail")

        requireView().findViewById<EditText>(R.id.etPass).hint = Localizer.translate("Enter password")

        requireView().findViewById<Button>(R.id.btLogOut).text = Localizer.translate("Log out")

        requireView().findViewById<Button>(R.id.btLogin).text = Localizer.translate("Log in")

        requireView().findViewById<Button>(R.id.btRegister).text = Localizer.translate("Create account")

        requireView().findViewById<TextView>(R.id.btGuest).text = Localizer.translate("Sign in as a guest")
        requireView().findViewById<TextView>(R.id.btGuest).paintFlags = requireView().findViewById<TextView>(R.id.btGuest).paintFlags or Paint.UNDERLINE_TEXT_FLAG

        requireView().findViewById<TextView>(R.id.tvForgotPassword).text = Localizer.translate("Forgot your password?")
        requireView().findViewById<TextView>(R.id.tvForgotPassword).paintFlags = requireView().findViewById<TextView>(R.id.tvForgotPassword).paintFlags or Paint.UNDERLINE_TEXT_FLAG

        requireView().findViewById<EditText>(R.id.etPassConfirm).hint = Localizer.translate("Confirm password")

        requireView().findViewById<TextView>(R.id.btHaveAcc).text = Localizer.translate("Already have an account?")

        requireView().findViewById<TextView>(R.id.tvAuthBySocial).text = Localizer.translate("Log in with")

        requireView().findViewById<Button>(R.id.btCreateAcc).text = Localizer.translate("Create account")

        //visibility
        requireView().findViewById<LinearLayout>(R.id.llFull).let {
            // Per mode: LOGIN shows llFull with btRegister and btLogin; REGISTER shows llFull with
            // etPassConfirm, btCreateAcc and btHaveAcc and hides btLogin; LOGOUT shows only
            // llShort.
            ViewHelper.showIf(it, currentMode == AuthMode.LOGIN || currentMode == AuthMode.REGISTER)
        }

        requireView().findViewById<LinearLayout>(R.id.llShort).let {
            ViewHelper.showIf(it, currentMode == AuthMode.LOGOUT)
        }

        requireView().findViewById<EditText>(R.id.etPassConfirm).let {
            ViewHelper.showIf(it, currentMode == AuthMode.REGISTER)
        }

        requireView().findViewById<Button>(R.id.btLogin).let {
            ViewHelper.hideIf(it, currentMode == AuthMode.REGISTER)
        }

        requireView().findViewById<Button>(R.id.btCreateAcc).let {
            ViewHelper.showIf(it, currentMode == AuthMode.REGISTER)
        }

        requireView().findViewById<Button>(R.id.btRegister).let {
            ViewHelper.showIf(it, currentMode == AuthMode.LOGIN)
        }

        requireView().findViewById<TextView>(R.id.btHaveAcc).let {
            ViewHelper.showIf(it, currentMode == AuthMode.REGISTER)
        }

        requireView().findViewById<TextView>(R.id.tvForgotPassword).let {
            // The forgot-password link appears only when PrefGame.passwordRecovery has non-blank
            // text.
            ViewHelper.hideIf(it, PrefGame.passwordRecovery.isNullOrBlank())
        }

        requireView().findViewById<TextView>(R.id.btGuest).let {
            // The guest link is hidden while the session is already a guest session.
            ViewHelper.hideIf(it, PrefSession.loginState == LoginState.GUEST)
        }

        requireView().findViewById<TextView>(R.id.tvAccount).let {
            it.text = Localizer.translate("Account") + ": ${PrefSession.account}"
            it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }

        requireView().findViewById<TextView>(R.id.tvLoggedBy).let {
            it.text = "${Localizer.translate("Logged in by:")} ${PrefUser.loginByType}"
        }

        requireView().findViewById<TextView>(R.id.tvVersion).let {
            it.text = "TortaFen SDK v.1.5.5"
        }

        requireView().findViewById<TextView>(R.id.tvAuthSignIn).let {
            // The same label switches its wording between register and login.
            it.text = if(currentMode == AuthMode.REGISTER) Localizer.translate("or register with your e-mail") else Localizer.translate("or use your e-mail")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect when it is called before the dialog is created, which is why
        // it runs in onCreate rather than later.
        setStyle(STYLE_NORMAL, R.style.Theme_App_Dialog_FullScreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_reg_login, container, false)
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)

        // Let the dialog take focus so its inputs can use the soft keyboard
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    fun isValidEmail(email: CharSequence?): Boolean {
        return if(email == null || email.length < 6) {
            false
        } else {
            Validation.emailPattern.matcher(email).matches()
        }
    }

    companion object {
        /** 6 to 20 characters, as the server asks (ApiError 1211). */
        fun isValidPassword(owner: AuthDialog, password: CharSequence?) = password != null && password.length in 6..20
    }

    class CloseClickListener(private val owner: AuthDialog) : View.OnClickListener {
        override fun onClick(v: View?) = owner.close()
    }

    /** Checks the register form, showing what is wrong, then registers. */
    class CreateAccountClickListener(private val owner: AuthDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            val email = owner.findView<EditText>(R.id.etEmail).text
            val password = owner.findView<EditText>(R.id.etPass).text
            // The checks run in order and the first failure picks the code. For example, a
            // non-empty valid e-mail with password "abc12" (5 characters) yields 1211. The
            // confirmation field is never checked for emptiness, so an empty confirmation falls
            // through to the mismatch branch.
            val code = when {
                email.isEmpty() || password.isEmpty() -> 1001
                !owner.isValidEmail(email) -> 1213
                !isValidPassword(owner, password) -> 1211
                password.toString() != owner.findView<EditText>(R.id.etPassConfirm).text.toString() -> 1210
                else -> return owner.performAuth(false)
            }
            // Reached only after a failed check, because the else branch returns from onClick
            // after starting the registration.
            owner.showError(ApiError(code).getLocalizedMessage())
        }
    }

    class LogOutClickListener(private val owner: AuthDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            // refreshViews then reads the login state through currentMode again, so the layout
            // follows whatever state logout leaves behind.
            owner.auth.logout()
            owner.refreshViews()
        }
    }

    class GuestClickListener(private val owner: AuthDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The onResult callback set in onViewCreated hides the bar again when auth reports a
            // result.
            ViewHelper.show(owner.findView<ProgressBar>(R.id.pb))
            owner.auth.authGuest()
        }
    }

    /** A registration ends as an e-mail login does. */
    class RegisterSuccessHandler(private val authResponse: AuthResponse, private val owner: AuthDialog) {
        /**
         * LoginLambda reads etEmail and etPass from the owner's view again; these are the same
         * fields performAuth registered with.
         */
        operator fun invoke() = LoginSuccessHandler(authResponse, LoginLambda(owner))()
    }

    /** A guest registering an e-mail is asked first whether the guest account takes it. */
    class RegisterErrorHandler(val owner: AuthDialog) : (ApiException) -> Unit {
        override fun invoke(exception: ApiException) {
            // The bar is hidden before branching, so it is gone whichever way the error is
            // handled.
            ViewHelper.hide(owner.findView<ProgressBar>(R.id.pb))
            if (exception.code == ApiError.USER_MERGE_CONFLICT_CODE) {
                // Yes calls answer with true and No with false; cancelling the alert without a
                // button calls neither.
                val answer = AuthResultCallback(this)
                AlertDialog.Builder(owner.requireContext())
                    .setMessage(Localizer.translate("Link this guest account to the e-mail?"))
                    .setPositiveButton(Localizer.translate("Yes")) { _, _ -> answer(true) }
                    .setNegativeButton(Localizer.translate("No")) { _, _ -> answer(false) }
                    .show()
            } else owner.showError(exception.message.orEmpty())
        }
    }
}
