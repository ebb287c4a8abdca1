/*
 * Handles a failed login for the dialog held by a LoginLambda by hiding its progress bar and then
 * showing the exception message as the error.
 */
package app.auth

import android.widget.ProgressBar
import errors.ApiException
import tortafen.octomobsdk.R
import util.ViewHelper

class LoginErrorHandler(private val flow: LoginLambda) : (ApiException) -> Unit {
    override fun invoke(exception: ApiException) {
        flow.dialog.apply {
            findView<ProgressBar>(R.id.pb).let {
                ViewHelper.hide(it)
            }

            // A null message becomes an empty string, so showError never gets null.
            showError(exception.message.orEmpty())
        }
    }
}
