/*
 * Gets the player's support request list from Zendesk and passes on only its size.
 */
package app.support;

import java.util.List;

import tortafen.octomobsdk.TortaFen;
import tortafen.octomobsdk.TortaFenCallBack;

import zendesk.support.ZendeskCallback;

/** Tells the host how many support requests the player has. */
final class RequestsCallback implements ZendeskCallback<List<String>> {
    @Override
    public void onSuccess(List<String> requests) {
        TortaFenCallBack callBack = TortaFen.Companion.getInstance().getTortaFenCallBack();
        // Until the host sets a callback, the count is dropped.
        if (callBack != null) {
            callBack.onSupportRequests(requests.size());
        }
    }
}
