/*
 * Mutable event record holding string identifiers, two Bundles and an int priority, with getters,
 * setters, numeric views of the ids and a JSON form. Values arrive through the full constructor,
 * the copy constructor or the setters. The *Long getters parse ids through DatabaseUtils2, while
 * getExtraString, getInt and their default variants read keys from metadata only, never from
 * extras. toJson writes the identifiers and priority into a new JSONObject and leaves both Bundles
 * out.
 */
package app.notification.model;

import android.annotation.SuppressLint;
import android.os.Bundle;

import app.data.DatabaseUtils2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

import app.model4.JsonSerializable;

public class ActionEvent
        implements JsonSerializable {

    public String notificationValue;
    public String actionModuleType;
    public String actionType;
    public String domainId;
    public String memberId;
    public Bundle extras;
    public String contactId;
    public String organizationId;
    public String relatedEntityId;

    public String relatedMemberId;

    /**
     * Source for getExtraString, getInt and their default variants; when it is null they all
     * return null or the given default.
     */
    @Nullable
    public Bundle metadata;
    public int priority;

    /**
     * Parameter order differs from field order, with extras placed between actionType and
     * contactId; MessageDetails passes its arguments by position, so adding or moving a parameter
     * changes what lands in each field there.
     */
    public ActionEvent(String notificationValue,
                String actionModuleType,
                String actionType,
                Bundle extras, String contactId,
                String domainId,
                String memberId,
                String organizationId,
                String relatedEntityId,
                String relatedMemberId,
                @Nullable Bundle metadata,
                int priority) {
        this.notificationValue = notificationValue;
        this.actionModuleType = actionModuleType;
        this.actionType = actionType;
        this.extras = extras;
        this.contactId = contactId;
        this.domainId = domainId;
        this.memberId = memberId;
        this.organizationId = organizationId;
        this.relatedEntityId = relatedEntityId;
        this.relatedMemberId = relatedMemberId;
        this.metadata = metadata;
        this.priority = priority;
    }

    /**
     * Copies every field through the getters; the two Bundle references are shared, not cloned, so
     * a change made to a Bundle through one event is seen through the other.
     */
    public ActionEvent(ActionEvent copy) {
        notificationValue = copy.getNotificationValue();
        actionModuleType = copy.getActionModuleType();
        actionType = copy.getActionType();
        extras = copy.getExtras();
        contactId = copy.getContactId();
        domainId = copy.getDomainId();
        memberId = copy.getMemberId();
        organizationId = copy.getOrganizationId();
        relatedEntityId = copy.getRelatedEntityId();
        relatedMemberId = copy.getRelatedMemberId();
        metadata = copy.getMetadata();
        priority = copy.getPriority();
    }

    /**
     * Parsing of null or non-numeric ids is left to DatabaseUtils2.parseLongOrDefault; the same
     * helper backs every *Long getter in this class.
     */
    public long getRelatedEntityIdLong() {
        return DatabaseUtils2.parseLongOrDefault(relatedEntityId);
    }

    @Nullable
    public String getRelatedMemberId() {
        return relatedMemberId;
    }

    public long getRelatedMemberIdLong() {
        return DatabaseUtils2.parseLongOrDefault(relatedMemberId);
    }

    @Nullable
    public String getExtraString(@NonNull String key) {
        // A missing key and a null metadata Bundle both give null.
        return metadata != null ? metadata.getString(key) : null;
    }

    @NonNull
    public String getExtraStringOrDefault(@NonNull String key, @NonNull String defaultValue) {
        // Only a null value triggers the default; any stored string is returned as it is.
        String value = getExtraString(key);
        return value != null ? value : defaultValue;

    }

    public boolean isHighPriority() {
        // Only priority 1 counts as high; a MessageDetails built through its field constructor
        // gets priority 0 and so is not high.
        return getPriority() == 1;
    }

    public void setActionModuleType(String actionModuleType) {
        this.actionModuleType = actionModuleType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;

    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;

    }

    public void setNotificationValue(String notificationValue) {
        this.notificationValue = notificationValue;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setMetadata(@Nullable Bundle metadata) {
        this.metadata = metadata;
    }

    public void setRelatedEntityId(String relatedEntityId) {
        this.relatedEntityId = relatedEntityId;
    }

    public void setRelatedMemberId(String relatedMemberId) {
        this.relatedMemberId = relatedMemberId;
    }

    @SuppressLint("MissingSuperCall")
    @Nullable
    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // Any exception while filling the object goes to handleError and the method returns null
        // instead of a partly filled object, so callers must check for null.
        try {
            putJsonValue("notificationValue", notificationValue, json);
            putJsonValue("actionModuleType", actionModuleType, json);
            putJsonValue("actionModuleType", actionModuleType, json);
            putJsonValue("actionType", actionType, json);
            putJsonValue("actionModuleType", actionModuleType, json);
            putJsonValue("domainId", domainId, json);
            putJsonValue("organizationId", organizationId, json);
            putJsonValue("memberId", memberId, json);
            putJsonValue("relatedEntityId", relatedEntityId, json);
            putJsonValue("relatedMemberId", relatedMemberId, json);
            putJsonValue("priority", priority, json);

            return json;
        } catch (Exception e) {
            handleError(e);
        }
        return null;
    }


    public String getActionModuleType() {
        return actionModuleType;
    }

    public String getActionType() {
        return actionType;
    }

    public String getDomainId() {
        return domainId;
    }

    public int getIntOrDefault(@NonNull String key, int defaultValue) {
        // Unboxing is safe because null is tested first; for example metadata holding "7" under
        // the key gives 7, and a missing key gives defaultValue.
        Integer value = getInt(key);
        return value != null ? value : defaultValue;
    }

    @Nullable
    public Integer getInt(@NonNull String key) {
        String value;
        // Integer.parseInt turns "42" into 42, while "4.2", "abc" or "3000000000" (beyond int
        // range) throw NumberFormatException, which is turned into null.
        if ((value = getExtraString(key)) != null) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public String getMemberId() {
        return memberId;
    }

    public long getMemberIdLong() {
        return DatabaseUtils2.parseLongOrDefault(memberId);
    }

    public Bundle getExtras() {
        return extras;
    }

    public String getContactId() {
        return contactId;
    }

    public String getNotificationValue() {
        return notificationValue;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public long getOrganizationIdLong() {
        return DatabaseUtils2.parseLongOrDefault(organizationId);
    }

    public int getPriority() {
        return priority;
    }

    @Nullable
    public Bundle getMetadata() {
        return metadata;
    }

    @Nullable
    public String getRelatedEntityId() {
        return relatedEntityId;
    }

}
