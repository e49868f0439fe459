package app.chat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;
import app.request.BaseRequest;
import kotlin.Pair;

/**
 * Request contents:
 *
 * Action - UpdateConversationParticipants
 * Conversation Id - the conversation to change
 * Participants - the participants to add: a member by MemberId, a standard contact by StandardContactId
 * RemovedParticipantIds - the member ids of the participants to remove; sent only when not empty
 */
public class ChatCreateRequest extends BaseRequest {

    public final String logTag = ChatCreateRequest.class.getSimpleName();

    public long currentUserId;
    public long conversationId;
    public final List<Long> memberIds = new ArrayList<>();
    public final List<Long> standardContactIds = new ArrayList<>();
    public final List<Long> removedMemberIds = new ArrayList<>();

    public ChatCreateRequest() {
        super();
    }

    public ChatCreateRequest(long memberId) {
        this();
        setMemberId(memberId);
        currentUserId = memberId;
    }

    /** Adds participants given as (id, secure): a secure id is a member, else a standard contact. */
    public void addParticipants(List<Pair<Long, Boolean>> participants) {
        for (Pair<Long, Boolean> participant : participants) {
            if (Boolean.TRUE.equals(participant.getSecond())) {
                memberIds.add(participant.getFirst());
            } else {
                standardContactIds.add(participant.getFirst());
            }
        }
    }

    @Override
    public void setAction(String baseUrl) {
        action = UrlBuilder.build(baseUrl, "UpdateConversationParticipants");
    }

    @Override
    public JSONObject buildJson(boolean allowRedaction) {
        try {
            JSONObject json = super.buildJson(allowRedaction);
            json.put("ConversationId", conversationId);
            JSONArray participants = new JSONArray();
            for (Long id : memberIds) {
                participants.put(new JSONObject().put("MemberId", id));
            }
            for (Long id : standardContactIds) {
                participants.put(new JSONObject().put("StandardContactId", id));
            }
            json.put("Participants", participants);
            if (!removedMemberIds.isEmpty()) {
                json.put("RemovedParticipantIds", new JSONArray(removedMemberIds));
            }
            return json;
        } catch (Exception e) {
            LogHelper.debugCategorized(logTag, LogCategory.Message, e.toString());
        }
        return null;
    }
}
