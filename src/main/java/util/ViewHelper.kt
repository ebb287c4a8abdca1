/*
 * Toggles views between VISIBLE and GONE, so a hidden view takes no layout space.
 */
package util

import android.view.View

/** Shows and hides views; a view that is no longer in the layout (null) is passed over. */
object ViewHelper {
    fun show(view: View?) = showIf(view, true)

    fun hide(view: View?) = showIf(view, false)

    fun showIf(view: View?, condition: Boolean) {
        view?.visibility = if (condition) View.VISIBLE else View.GONE
    }

    /**
     * The inverse of showIf: true hides the view.
     */
    fun hideIf(view: View?, condition: Boolean) = showIf(view, !condition)
}
