/*
 * Builds the JSON body for a create-conversation call: fluent with* methods delegate to setters
 * that fill nullable fields, and buildJson writes the fields that are set on top of what
 * BaseRequest.buildJson produces. Participants are kept as three id lists (registered members,
 * standard contacts and contact groups), which buildJson flattens into one Participants array. The
 * omitParticipants flag cuts the body down to the base fields plus ConversationId. If building
 * fails, the exception text is stored in error and null is returned, so after a null result
 * callers can read getError.
 */
package app.request;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.conversation.ConversationChannel;
import app.log.LogHelper;
import app.model3.Contact2;
import app.model3.LogCategory;
import na.ConversationType;
import na.MemberType;
import app.net.UrlBuilder;

public class CreateConversationRequest extends BaseRequest {
    /**
     * Log tag passed to LogHelper when buildJson catches an exception.
     */
    public final String tag = CreateConversationRequest.class.getSimpleName();

    /**
     * When true, buildJson writes only the base fields and ConversationId, leaving out Type,
     * Subject, LinkToGroup, Channel and Participants.
     */
    public boolean omitParticipants = false;

    /**
     * Boxed so that null means not set: buildJson writes ConversationId only when this is
     * non-null, while getConversationId reports null as 0.
     */
    @Nullable
    public Long conversationId;
    @Nullable
    public ConversationType type;

    @Nullable
    public String subject;
    @Nullable
    public String label;
    /**
     * Each participant id list becomes a run of Participants entries tagged with its MemberType; a
     * null list and an empty list both add nothing.
     */
    @Nullable
    public ArrayList<Long> registeredMemberIds;
    @Nullable
    public ArrayList<Long> standardContactIds;
    @Nullable
    public List<Long> contactGroupIds;
    @Nullable
    public Boolean linkToGroup;
    /**
     * Sent as the enum's ordinal, so the order of the ConversationChannel constants decides the
     * number that is sent.
     */
    @Nullable
    public ConversationChannel channel;
    /**
     * Stays empty until buildJson catches an exception, then holds that exception's toString; it
     * also takes part in equals and hashCode.
     */
    @NonNull
    public String error = "";

    public CreateConversationRequest() {
    }

    /**
     * Sets the member id through BaseRequest before any other field is filled.
     */
    public CreateConversationRequest(long memberId) {
        this();
        setMemberId(memberId);
    }


    /**
     * Each with* method delegates to the matching setter or add method and returns this, so calls
     * can be chained.
     */
    public CreateConversationRequest withType(@NonNull ConversationType value) {
        setType(value);
        return this;
    }

    public CreateConversationRequest withSubject(@Nullable String value) {
        setSubject(value);
        return this;
    }

    @SuppressWarnings("UnusedReturnValue")
    public CreateConversationRequest withLabel(@Nullable String value) {
        setLabel(value);
        return this;
    }

    /**
     * Replaces registeredMemberIds with a one-element list, dropping any ids set before.
     */
    public CreateConversationRequest withRegisteredMember(@NonNull Contact2 value) {
        addRegisteredMember(value);
        return this;
    }

    public CreateConversationRequest withRegisteredMemberId(final long value) {
        setRegisteredMemberId(value);
        return this;
    }

    public CreateConversationRequest withRegisteredMemberIds(@Nullable final ArrayList<Long> value) {
        setRegisteredMemberIds(value);
        return this;
    }

    @SuppressWarnings("UnusedReturnValue")
    public CreateConversationRequest withStandardContactId(final long value) {
        addStandardContactId(value);
        return this;
    }

    @SuppressWarnings("UnusedReturnValue")
    public CreateConversationRequest withStandardContactIds(@Nullable final ArrayList<Long> value) {
        setStandardContactIds(value);
        return this;
    }

    public CreateConversationRequest withContactGroupId(final long value) {
        addContactGroupId(value);
        return this;
    }

    public CreateConversationRequest withContactGroupIds(@Nullable List<Long> value) {
        setContactGroupIds(value);
        return this;
    }

    @SuppressWarnings("UnusedReturnValue")
    public CreateConversationRequest withLinkToGroup(@Nullable Boolean value) {
        setLinkToGroup(value);
        return this;
    }

    /**
     * Splits the contacts into registeredMemberIds and standardContactIds via setParticipants;
     * passing null clears both lists.
     */
    public CreateConversationRequest withParticipants(@Nullable ArrayList<Contact2> value) {
        setParticipants(value);
        return this;
    }

    public CreateConversationRequest withChannel(@Nullable ConversationChannel value) {
        setChannel(value);
        return this;
    }

    public CreateConversationRequest withConversationId(long value) {
        setConversationId(value);
        return this;
    }

    public CreateConversationRequest withOmitParticipants(boolean value) {
        setOmitParticipants(value);
        return this;
    }

    //<editor-fold desc="Public Helper">
    public void addContactGroupId(long contactGroupId) {
        // Starts a fresh list on each call, so after addContactGroupId(4) followed by
        // addContactGroupId(9) only 9 remains.
        this.contactGroupIds = new ArrayList<>();
        this.contactGroupIds.add(contactGroupId);
    }

    /**
     * Rebuilds both id lists from scratch; contacts A (member id 7) and B (member id -1, standard
     * id 3) give registered [7] and standard [3]. A null argument sets both lists to null, and
     * contactGroupIds is never touched.
     */
    public void setParticipants(@Nullable ArrayList<Contact2> contacts) {
        if (contacts == null) {
            registeredMemberIds = null;
            standardContactIds = null;
            return;
        }
        registeredMemberIds = new ArrayList<>();
        standardContactIds = new ArrayList<>();
        for (Contact2 c : contacts) {
            // Contacts without a member id are sent as standard contacts
            if (c.getMemberId() != -1) {
                registeredMemberIds.add(c.getMemberId());
                continue;
            }
            standardContactIds.add(c.getStandardId());
        }
    }
    //</editor-fold>

    //<editor-fold desc="Setter">
    public void setChannel(@Nullable ConversationChannel value) {
        this.channel = value;
    }

    public void setConversationId(long value) {
        this.conversationId = value;
    }

    public void setType(@NonNull ConversationType value) {
        this.type = value;
    }

    public void setOmitParticipants(boolean omitParticipants) {
        this.omitParticipants = omitParticipants;
    }

    public void setLinkToGroup(@Nullable Boolean linkToGroup) {
        this.linkToGroup = linkToGroup;
    }

    public void addRegisteredMember(@NonNull Contact2 value) {
        // Like the other single-id adders, this discards earlier ids and keeps only this contact's
        // member id.
        registeredMemberIds = new ArrayList<>();
        registeredMemberIds.add(value.getMemberId());
    }

    public void setRegisteredMemberId(long value) {
        registeredMemberIds = new ArrayList<>();
        registeredMemberIds.add(value);
    }

    public void setRegisteredMemberIds(@Nullable ArrayList<Long> list) {
        // Stores the caller's list itself, so later changes to that list show up in the built
        // JSON.
        this.registeredMemberIds = list;
    }

    public void addStandardContactId(long value) {
        // Replaces standardContactIds with a list holding only value.
        standardContactIds = new ArrayList<>();
        standardContactIds.add(value);
    }

    public void setStandardContactIds(@Nullable ArrayList<Long> list) {
        this.standardContactIds = list;
    }

    public void setContactGroupIds(@Nullable List<Long> contactGroupIds) {
        this.contactGroupIds = contactGroupIds;
    }

    public void setSubject(@Nullable String subject) {
        this.subject = subject;
    }

    public void setLabel(@Nullable String label) {
        this.label = label;
    }
    //</editor-fold>

    //<editor-fold desc="Getter">
    @Nullable
    public List<Long> getContactGroupIds() {
        return contactGroupIds;
    }

    @Nullable
    public ConversationChannel getChannel() {
        return channel;
    }

    public long getConversationId() {
        // Returns 0 when no conversation id was set.
        return conversationId == null ? 0 : conversationId;
    }

    @Nullable
    public ConversationType getType() {
        return type;
    }

    @NonNull
    public String getError() {
        return error;
    }

    @Nullable
    public Boolean getLinkToGroup() {
        return linkToGroup;
    }

    @Nullable
    public ArrayList<Long> getRegisteredMemberIds() {
        return registeredMemberIds;
    }

    @Nullable
    public ArrayList<Long> getStandardContactIds() {
        return standardContactIds;
    }

    @Nullable
    public String getSubject() {
        return subject;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    public boolean isOmitParticipants() {
        return omitParticipants;
    }
    //</editor-fold>

    //<editor-fold desc="Override">
    @Override
    public void setAction(String action) {
        // Builds the action from the given base and the operation name CreateConversation via
        // UrlBuilder.append.
        this.action = UrlBuilder.append(action, "CreateConversation");
    }

    @Nullable
    @Override
    public JSONObject buildJson(boolean stripKey) {
        try {

            // Starts from the fields BaseRequest writes; stripKey is passed on to it and to
            // putString for Subject.
            JSONObject json = super.buildJson(stripKey);

            if (conversationId != null) {
                json.put("ConversationId", conversationId);
            }

            if (!omitParticipants) {
                json.put("Type", type);

                if (subject != null)
                    putString("Subject", subject, json, stripKey);

                if (linkToGroup != null) {
                    json.put("LinkToGroup", linkToGroup);
                }

                if (channel != null) {
                    json.put("Channel", channel.ordinal());
                }

                // The array is filled in a fixed order: registered members, then standard
                // contacts, then contact groups. With registered [7], standard [3] and no groups
                // it holds two objects, the first carrying MemberId 7 and the second
                // StandardContactId 3.
                JSONArray p = new JSONArray();

                if (registeredMemberIds != null) {
                    for (Long l : registeredMemberIds) {
                        JSONObject o = new JSONObject();
                        o.put("ParticipantType", MemberType.RegisteredMember.name());
                        o.put("MemberId", l);
                        p.put(o);
                    }
                }

                if (standardContactIds != null) {
                    for (Long l : standardContactIds) {
                        JSONObject o = new JSONObject();
                        o.put("ParticipantType", MemberType.StandardContact.name());
                        o.put("StandardContactId", l);
                        p.put(o);
                    }
                }

                if (contactGroupIds != null) {
                    for (Long l : contactGroupIds) {
                        JSONObject o = new JSONObject();
                        o.put("ParticipantType", MemberType.ContactGroup.name());
                        o.put("ContactGroupId", l);
                        p.put(o);
                    }
                }

                // Written even when all three lists are null or empty, in which case it is an
                // empty array.
                json.put("Participants", p);
            }

            return json;
        } catch (Exception e) {
            // Any exception during building is logged under the Message category, recorded in
            // error, and turned into a null result.
            LogHelper.debugCategorized(tag, LogCategory.Message, e.toString());
            error = e.toString();
            return null;
        }
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        CreateConversationRequest that = (CreateConversationRequest) o;
        // Compares exactly the fields that hashCode hashes, so equal requests hash alike; label
        // and channel take part in neither.
        return omitParticipants == that.omitParticipants &&
               Objects.equals(conversationId, that.conversationId) &&
               type == that.type &&
               Objects.equals(subject, that.subject) &&
               Objects.equals(registeredMemberIds, that.registeredMemberIds) &&
               Objects.equals(standardContactIds, that.standardContactIds) &&
               Objects.equals(contactGroupIds, that.contactGroupIds) &&
               Objects.equals(linkToGroup, that.linkToGroup) &&
               Objects.equals(error, that.error);
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                super.hashCode(),
                conversationId,
                type,
                subject, registeredMemberIds,
                standardContactIds,
                contactGroupIds,
                linkToGroup,
                error,
                omitParticipants
        );
    }


    //</editor-fold>
}
