/*
 * Gives the guest button a pressed look. On finger down its text turns white; on release it
 * returns to the action colour and performs the click.
 */
package app.auth

import android.annotation.SuppressLint
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import tortafen.octomobsdk.R

class GuestTouchListener(private val owner: AuthDialog) : View.OnTouchListener {
	@SuppressLint("ClickableViewAccessibility")
	override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
		when (motionEvent.action) {
			MotionEvent.ACTION_UP -> {
				// Because onTouch returns true, the view never reaches its own click handling, so
				// the click is fired here.
				view.performClick()
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
					owner.requireView().findViewById<TextView>(R.id.btGuest).setTextColor(
						owner.getResources().getColor(R.color.colorTextAction, null)
					)
			}

			MotionEvent.ACTION_DOWN -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				owner.requireView().findViewById<TextView>(R.id.btGuest).setTextColor(
					owner.getResources().getColor(R.color.colorWhite, null)
				)
		}
		// Every action is consumed, not only the down and up events.
		return true
	}
}
