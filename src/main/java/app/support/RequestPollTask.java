/*
 * Fetches all support requests, then re-posts itself on the shared main handler with a 60000 ms
 * delay, so a single post keeps the poll repeating.
 */
package app.support;

import tortafen.octomobsdk.TortaFen;

import zendesk.support.ProviderStore;
import zendesk.support.RequestProvider;
import zendesk.support.Support;

final class RequestPollTask implements Runnable {
    RequestPollTask() {
    }

    @Override
    public void run() {
        RequestProvider requestProvider;
        ProviderStore store = Support.INSTANCE.provider();
        if (store != null) {
            requestProvider = store.requestProvider();
        } else {
            requestProvider = null;
        }
        // If the provider store or its request provider is null, only the fetch is skipped, and
        // the re-post below still runs.
        if (requestProvider != null) {
            requestProvider.getAllRequests(new RequestsCallback());
        }
        // Re-schedule itself to poll again in one minute.
        TortaFen.Companion.getInstance().getMainHandler$octomobsdk_gmsRelease().postDelayed(this, 60000L);
    }
}
