/*
 * Gets the top view of an activity's window.
 */
package views;

import android.app.Activity;
import android.view.View;

public final class ActivityViews {
    public static View getRootView(Activity activity) {
        return activity.getWindow().getDecorView().getRootView();
    }
}
