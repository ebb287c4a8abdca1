package app.auth

import android.view.View
import android.widget.ProgressBar
import net.CoroutineHelper
import tortafen.octomobsdk.R
import ui.ProgressHelper

class LoginClickListener(private val fragment: AuthDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.run {
            ProgressHelper.show(findView<ProgressBar>(R.id.pb))

            // The spinner stays visible until login ends; both the success and error handlers hide
            // it.
            CoroutineHelper.launcher.launch(block = LoginLambda(fragment))
        }
    }
}
