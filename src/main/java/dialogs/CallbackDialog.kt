/*
 * Gives a dismissable dialog a settable hook for the page's skip action.
 */
package dialogs

/** A dialog whose callback runs when the page skips it. */
open class CallbackDialog : DismissableDialog() {
    var callback: (() -> Unit)? = null
}
