/*
 * Adapts a sync result callback by casting each response to MembersResponse and passing it, with
 * its result, straight to VoicePushHandler.onListMembersResponse.
 */
package app.logging2;

import app.drafts.MembersResponse;
import app.notify.ResultCallback;
import app.notify.SyncResult;

public final class ContactEventForwarder implements ResultCallback {
    public ContactEventForwarder() {}

    @Override
    public final void onResult(SyncResult result, Object response) {
        VoicePushHandler.onListMembersResponse(result, (MembersResponse)response);
    }

    public ContactEventForwarder(int i) {}
}
