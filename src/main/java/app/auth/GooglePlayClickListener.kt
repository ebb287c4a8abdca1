/*
 * When clicked, shows the dialog's progress bar and then starts Google Play sign-in through the
 * dialog's auth object.
 */
package app.auth

import android.view.View
import android.widget.ProgressBar
import tortafen.octomobsdk.R
import util.ViewHelper

class GooglePlayClickListener(private val fragment: AuthDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.run {
            ViewHelper.show(findView<ProgressBar>(R.id.pb))
            auth.authGooglePlay()
        }
    }
}
