/*
 * Base fragment for the SDK's dialogs, with view lookup, long error toasts and closing.
 */
package dialogs

import android.view.View
import android.widget.Toast
import androidx.fragment.app.DialogFragment

open class DismissableDialog : DialogFragment() {
    val logTag: String get() = javaClass.simpleName

    fun <T : View> findView(id: Int): T = requireView().findViewById(id)

    fun showError(message: String) = Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()

    /**
     * Closing still works after the activity has saved its state.
     */
    fun close() = dismissAllowingStateLoss()
}
