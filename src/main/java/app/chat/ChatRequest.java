/*
 * Builds the request that moves a conversation to another channel. setAction points the request at
 * the UpdateConversationChannel action under the base url. buildJson adds the conversation id and
 * the channel's constant name to the base fields. The caller fills conversationId, and the channel
 * through withChannel, before the body is built.
 */
package app.chat;

import org.json.JSONObject;

import app.conversation.ConversationChannel;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;
import app.request.BaseRequest;

/**
 * Request contents:
 *
 * Action - UpdateConversationChannel
 * Conversation Id - the conversation to change
 * Channel - the channel it now uses, sent by its name
 */
public class ChatRequest extends BaseRequest {

    public final String logTag = ChatRequest.class.getSimpleName();

    public long currentUserId;
    public long conversationId;
    public ConversationChannel channel;

    public ChatRequest() {
        super();
    }

    public ChatRequest(long memberId) {
        this();
        setMemberId(memberId);
        // The member id is kept both as the base request's member and as currentUserId.
        currentUserId = memberId;
    }

    public ChatRequest withChannel(ConversationChannel channel) {
        this.channel = channel;
        return this;
    }

    @Override
    public void setAction(String baseUrl) {
        action = UrlBuilder.build(baseUrl, "UpdateConversationChannel");
    }

    @Override
    public JSONObject buildJson(boolean allowRedaction) {
        try {
            JSONObject json = super.buildJson(allowRedaction);
            json.put("ConversationId", conversationId);
            // A null channel puts a null value, which org.json treats as removing the key, so the
            // body then has no Channel field.
            json.put("Channel", channel != null ? channel.name() : null);
            return json;
        } catch (Exception e) {
            LogHelper.debugCategorized(logTag, LogCategory.Message, e.toString());
        }
        // Any failure while building is logged under the Message category, and the caller gets
        // null instead of a body.
        return null;
    }
}
