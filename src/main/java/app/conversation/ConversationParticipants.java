/*
 * Carries a conversation id, its participant list and optional admin-update metadata on top of
 * ContactResult. toJson adds only the id and the list after the base fields, so metadata never
 * reaches the JSON.
 */
package app.conversation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.model4.ContactResult;
import app.request.UpdateConversationAdminsRequest;

import java.util.ArrayList;

import org.json.JSONObject;

public class ConversationParticipants extends ContactResult {
    public long conversationId;
    @NonNull
    public ArrayList<Participant> participants = new ArrayList<>();
    @Nullable
    public UpdateConversationAdminsRequest metadata;

    /**
     * Appends to whatever list is held now, so after setParticipants it also grows the caller's
     * list. Duplicates are not checked.
     */
    public void addParticipant(@NonNull Participant participant) {
        this.participants.add(participant);
    }

    public long getConversationId() {
        return conversationId;
    }

    @Nullable
    public UpdateConversationAdminsRequest getMetadata() {
        return metadata;
    }

    @NonNull
    public ArrayList<Participant> getParticipants() {
        return participants;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public void setMetadata(@Nullable UpdateConversationAdminsRequest metadata) {
        this.metadata = metadata;
    }

    /**
     * Stores the given list itself rather than copying it, so the caller and this object share one
     * list.
     */
    public void setParticipants(@NonNull ArrayList<Participant> participants) {
        this.participants = participants;
    }

    @Override
    @Nullable
    public JSONObject toJson() {
        try {
            JSONObject jsonObject = super.toJson();
            put("ConversationId", conversationId, jsonObject);
            putArray("Participants", participants, jsonObject);
            return jsonObject;
        } catch (Exception error) {
            handleError(error);
            return null;
        }
    }
}
