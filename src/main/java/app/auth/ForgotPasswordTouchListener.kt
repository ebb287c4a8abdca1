/*
 * Gives the "forgot password" text a pressed look. On finger down it turns white; on release it
 * returns to the action colour and fires the view's click.
 */
package app.auth

import android.annotation.SuppressLint
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import tortafen.octomobsdk.R

class ForgotPasswordTouchListener(private val owner: AuthDialog) : View.OnTouchListener {
	@SuppressLint("ClickableViewAccessibility")
	override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
		when (motionEvent.action) {
			MotionEvent.ACTION_UP -> {
				// The touch is consumed, so the click is fired by hand here. Without it, the
				// view's click listener would not run.
				view.performClick()
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
					owner.requireView().findViewById<TextView>(R.id.tvForgotPassword)
						.setTextColor(
							owner.getResources().getColor(R.color.colorTextAction, null)
						)
			}

			// Recolouring happens only on API 23 and above, which the theme-taking getColor needs.
			MotionEvent.ACTION_DOWN -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				owner.requireView().findViewById<TextView>(R.id.tvForgotPassword).setTextColor(
					owner.getResources().getColor(R.color.colorWhite, null)
				)
		}
		// Every event is consumed, including moves, so the view's own touch handling never sees
		// them.
		return true
	}
}
