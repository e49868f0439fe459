/*
 * Request for DeleteMemberAvatar that carries only a member id; setAction joins the caller's
 * action with that fixed name, and the body is whatever the base class builds.
 */
package app.request;

import app.net.UrlBuilder;

public class DeleteMemberAvatarRequest extends BaseRequest {

    public final String logTag = DeleteMemberAvatarRequest.class.getSimpleName();

    @SuppressWarnings("SameParameterValue")
    public DeleteMemberAvatarRequest(long memberId) {

        this();

        setMemberId(memberId);

    }

    public DeleteMemberAvatarRequest() {
        super();
    }

    @Override
    public void setAction(String theAction) {
        action = UrlBuilder.build(theAction, "DeleteMemberAvatar");
    }

}
