/*
 * Puts a root view into sticky immersive full-screen mode.
 */
package layout;

import android.view.View;
import android.view.ViewGroup;

public final class ViewGroupHelper {
    /** Hides the system bars, so the game stays full-screen; they come back for a moment on a swipe. */
    public static void apply(ViewGroup root) {
        // The LAYOUT_ flags lay content out as if the bars were already hidden, so it does not
        // shift when a swipe brings them back.
        root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }
}
