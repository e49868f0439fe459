/*
 * Builds the request that lists the participants of a conversation's conference call. setAction
 * targets GetConversationConferenceCallParticipants under the base url. buildJson adds the
 * conversation id to the base request fields.
 */
package app.chat;

import org.json.JSONObject;

import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;
import app.request.BaseRequest;

/**
 * Request contents:
 *
 * Action - GetConversationConferenceCallParticipants
 * Conversation Id - the conversation whose conference call participants are listed
 */
public class ConferenceCallRequest extends BaseRequest {

    public final String logTag = ConferenceCallRequest.class.getSimpleName();

    public long conversationId;

    public ConferenceCallRequest() {
        super();
    }

    public ConferenceCallRequest(long memberId, long conversationId) {
        this();
        setMemberId(memberId);
        // With the no-argument constructor, conversationId stays 0 until it is set.
        this.conversationId = conversationId;
    }

    @Override
    public void setAction(String baseUrl) {
        action = UrlBuilder.build(baseUrl, "GetConversationConferenceCallParticipants");
    }

    @Override
    public JSONObject buildJson(boolean allowRedaction) {
        try {
            JSONObject json = super.buildJson(allowRedaction);
            json.put("ConversationId", conversationId);
            return json;
        } catch (Exception e) {
            LogHelper.debugCategorized(logTag, LogCategory.Message, e.toString());
        }
        // A failure is logged and null is returned, so callers must check for a missing body.
        return null;
    }
}
