/*
 * On click, shows the progress bar and launches a LoginLambda for this dialog on the API launcher;
 * LoginErrorHandler and LoginSuccessHandler, which receive that LoginLambda, hide the bar again.
 */
package app.auth

import android.view.View
import android.widget.ProgressBar
import api.TortaFenApi
import tortafen.octomobsdk.R
import util.ViewHelper

class LoginClickListener(private val fragment: AuthDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.run {
            ViewHelper.show(findView<ProgressBar>(R.id.pb))

            TortaFenApi.launcher.launch(block = LoginLambda(fragment))
        }
    }
}
