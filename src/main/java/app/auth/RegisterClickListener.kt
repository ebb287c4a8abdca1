/*
 * On click, switches the dialog to registration mode and redraws its views for that mode.
 */
package app.auth

import android.view.View

class RegisterClickListener(private val fragment: AuthDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.run {
            mode = AuthMode.REGISTER
            refreshViews()
        }
    }
}
