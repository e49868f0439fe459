/*
 * Builds the JSON body for fetching one conversation's details: BaseRequest's fields plus
 * ConversationId and the IncludeParticipants and IncludeSession flags. Fluent with* methods set
 * fields and return this for chaining, and setAction appends GetConversationDetails to the action.
 * On any exception buildJson logs an error under the Network category and returns null.
 */
package app.request;

import java.util.Objects;

import org.json.JSONObject;

import androidx.annotation.Nullable;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;

public class GetConversationDetailsRequest extends BaseRequest {

    public final String tag = GetConversationDetailsRequest.class.getSimpleName();

    public long conversationId;
    /**
     * Participants and session are requested by default, and both flags are always written as
     * booleans.
     */
    public boolean includeParticipants = true;
    public boolean includeSession = true;
    /**
     * Defaults to false and counts in equals and hashCode, but buildJson writes no key for it.
     */
    public boolean includeDetails = false;

    public GetConversationDetailsRequest() {
    }

    public GetConversationDetailsRequest(long memberId) {
        this();
        setMemberId(memberId);
    }

    public boolean isIncludeDetails() {
        return includeDetails;
    }

    public boolean isIncludeParticipants() {
        return includeParticipants;
    }

    public boolean isIncludeSession() {
        return includeSession;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public void setIncludeDetails(boolean includeDetails) {
        this.includeDetails = includeDetails;
    }

    public void setIncludeParticipants(boolean includeParticipants) {
        this.includeParticipants = includeParticipants;
    }

    public void setIncludeSession(boolean includeSession) {
        this.includeSession = includeSession;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        GetConversationDetailsRequest that = (GetConversationDetailsRequest) o;
        // Two requests are equal only when the base fields, the conversation id and all three
        // flags match; hashCode hashes the same values.
        if (conversationId != that.conversationId) return false;
        if (includeParticipants != that.includeParticipants) return false;
        if (includeSession != that.includeSession) return false;
        return includeDetails == that.includeDetails;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), conversationId, includeParticipants, includeSession, includeDetails);
    }

    public GetConversationDetailsRequest withConversationId(long value) {
        setConversationId(value);
        return this;
    }

    public GetConversationDetailsRequest withIncludeDetails(boolean value) {
        setIncludeDetails(value);
        return this;
    }

    @Override
    public void setAction(String action) {
        this.action = UrlBuilder.append(action, "GetConversationDetails");
    }

    @Nullable
    @Override
    public JSONObject buildJson(boolean stripKey) {
        try {
            // Starts from BaseRequest's JSON, passing stripKey through.
            JSONObject json = super.buildJson(stripKey);

            // ConversationId is written even when it is 0, the default for an unset id.
            json.put("ConversationId", conversationId);
            json.put("IncludeParticipants", includeParticipants);
            json.put("IncludeSession", includeSession);

            return json;
        } catch (Exception e) {
            // Logged as an error, after which control falls through to return null.
            LogHelper.errorCategorized(tag, LogCategory.Network, e.toString());
        }

        return null;
    }

    public long getConversationId() {
        return conversationId;
    }

    public GetConversationDetailsRequest withIncludeParticipants(boolean value) {
        setIncludeParticipants(value);
        return this;
    }

    public GetConversationDetailsRequest withIncludeSession(boolean value) {
        setIncludeSession(value);
        return this;
    }
}
