/*
 * Builds the body that changes a conversation's admins through UpdateConversationAdmins: the
 * conversation ID plus optional lists of admin IDs to add and to remove. Each list becomes a JSON
 * array only when it holds at least one ID, so a request may carry either list, both, or neither.
 * equals and hashCode cover the conversation ID and both lists.
 */
package app.request;

import java.util.List;
import java.util.Objects;

import androidx.annotation.Nullable;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;
import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateConversationAdminsRequest extends BaseRequest {
    public final String tag = UpdateConversationAdminsRequest.class.getSimpleName();
    public @Nullable List<Long> addedAdminIds;
    /**
     * Sent as ConversationId on every request; 0 if never set.
     */
    public long conversationId;
    public @Nullable List<Long> removedAdminIds;


    public UpdateConversationAdminsRequest() {
    }

    public UpdateConversationAdminsRequest(long memberId) {
        this();
        setMemberId(memberId);
    }

    public UpdateConversationAdminsRequest withRemovedAdminIds(@Nullable List<Long> removedAdminIds) { setRemovedAdminIds(removedAdminIds); return this; }

    public void setAddedAdminIds(@Nullable List<Long> addedAdminIds) { this.addedAdminIds = addedAdminIds; }
    public void setConversationId(long conversationId) { this.conversationId = conversationId; }
    public void setRemovedAdminIds(@Nullable List<Long> removedAdminIds) { this.removedAdminIds = removedAdminIds; }

    public UpdateConversationAdminsRequest withAddedAdminIds(@Nullable List<Long> addedAdminIds) { setAddedAdminIds(addedAdminIds); return this; }
    public UpdateConversationAdminsRequest withConversationId(long conversationId) { setConversationId(conversationId); return this; }

    @Nullable public List<Long> getAddedAdminIds() { return addedAdminIds; }
    public long getConversationId() { return conversationId; }
    @Nullable public List<Long> getRemovedAdminIds() { return removedAdminIds; }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        if (!super.equals(object)) return false;
        UpdateConversationAdminsRequest that = (UpdateConversationAdminsRequest) object;
        return conversationId == that.conversationId
                && Objects.equals(addedAdminIds, that.addedAdminIds)
                && Objects.equals(removedAdminIds, that.removedAdminIds);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), conversationId, addedAdminIds, removedAdminIds);
    }

    @Override
    public void setAction(String baseUrl) {
        action = UrlBuilder.build(baseUrl, "UpdateConversationAdmins");
    }

    @Override
    @Nullable
    public JSONObject buildJson(boolean sanitize) {
        try {
            JSONObject object = super.buildJson(sanitize);
            object.put("ConversationId", conversationId);
            // Null and empty lists are treated alike and leave the key out. For example, added [7,
            // 9] with removed empty gives a body with ConversationId and AddedParticipantAdminIds
            // [7,9] only.
            if (addedAdminIds != null && !addedAdminIds.isEmpty()) {
                JSONArray addedIds = new JSONArray();
                // IDs are copied one by one in list order.
                for (Long personId : addedAdminIds) {
                    addedIds.put(personId);
                }
                object.put("AddedParticipantAdminIds", addedIds);
            }
            // The same rule applies to removals: the RemovedParticipantAdminIds key appears only
            // for a non-empty list.
            if (removedAdminIds != null && !removedAdminIds.isEmpty()) {
                JSONArray removedIds = new JSONArray();
                for (Long personId : removedAdminIds) {
                    removedIds.put(personId);
                }
                object.put("RemovedParticipantAdminIds", removedIds);
            }
            return object;
        } catch (Exception ex) {
            // Failures are logged at debug level under the Message category rather than Network,
            // and null is returned.
            LogHelper.debugCategorized(tag, LogCategory.Message, ex.toString());
            return null;
        }
    }
}
