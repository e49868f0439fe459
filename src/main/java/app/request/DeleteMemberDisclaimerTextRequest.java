/*
 * Request for DeleteMemberDisclaimerText with an inherited body; setAction joins the caller's
 * action with that name.
 */
package app.request;

import app.net.UrlBuilder;

public class DeleteMemberDisclaimerTextRequest extends BaseRequest {

    public final String logTag = DeleteMemberDisclaimerTextRequest.class.getSimpleName();

    public DeleteMemberDisclaimerTextRequest(long memberId) {

        // Writes the inherited field directly. This class has no no-argument constructor, so every
        // instance gets a member id here.
        this.memberId = memberId;

    }

    @Override
    public void setAction(String theAction) {
        action = UrlBuilder.build(theAction, "DeleteMemberDisclaimerText");
    }

}

// --- End-of-File -------------------------------------------------------------
