/*
 * Fetches the root view of the stored instance's activity when run and hands it to
 * ViewGroupHelper.apply.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import tortafen.octomobsdk.TortaFen;

import views.ActivityViews;
import layout.ViewGroupHelper;

public final class RootViewRunnable implements Runnable {
    public final TortaFen tortaFen;

    public RootViewRunnable(TortaFen tortaFen) {
        this.tortaFen = tortaFen;
    }

    @Override
    public final void run() {
        View view = ActivityViews.getRootView(this.tortaFen.getActivity$octomobsdk_gmsRelease());
        // A null root view or one that is not a container fails this check, so nothing is applied.
        if (view instanceof ViewGroup) {
            ViewGroupHelper.apply((ViewGroup) view);
        }
    }
}
