/*
 * Describes one participant of a message: ids, a type code, names, role and membership flags, and
 * created and last-update times. Each time is kept as a raw string and a parsed Long; the string
 * setters clear both for null or empty input, otherwise keep the string and parse it with
 * DatabaseUtils2.parseLegacyDate, leaving the Long null if parsing fails. toJson writes the
 * strings rather than the Longs.
 */
package api;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.contact3.ContactInfo;
import app.log.LogHelper;
import app.data.DatabaseUtils2;
import app.model4.JsonSerializable;

import androidx.annotation.Nullable;

import java.text.ParseException;

import org.json.JSONObject;

public class ReceiverDetails implements JsonSerializable {

    /**
     * id and recipientId are separate values, both written to JSON, as "Id" and "RecipientId".
     */
    public long id;
    public long recipientId;
    public int type;
    public String firstName;
    public String lastName;
    public String displayName;
    public boolean isInitiator;
    public boolean hasLeft;
    public boolean isRemoved;
    /**
     * Null means unset or unparseable; setLastUpdate changes it without touching lastUpdateString.
     */
    public Long lastUpdate;
    public String lastUpdateString;
    public Long createdTime;
    public String createdTimeString;

    public long getId() {
        return id;
    }

    public long getRecipientId() {
        return recipientId;
    }

    public int getType() {
        return type;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isInitiator() {
        return isInitiator;
    }

    /**
     * Delegates to ContactInfo.joinWithOrder with the first and last name and a true flag; null
     * handling and ordering belong to that method.
     */
    public String getFullName() {
        return ContactInfo.joinWithOrder(getFirstName(), getLastName(), true);
    }

    public boolean hasLeft() {
        return hasLeft;
    }

    public boolean isRemoved() {
        return isRemoved;
    }

    public Long getLastUpdate() {
        return lastUpdate;
    }

    public String getLastUpdateString() {
        return lastUpdateString;
    }

    public Long getCreatedTime() {
        return createdTime;
    }

    public String getCreatedTimeString() {
        return createdTimeString;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRecipientId(long recipientId) {
        this.recipientId = recipientId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setInitiator(boolean initiator) {
        isInitiator = initiator;
    }

    public void setHasLeft(boolean hasLeft) {
        this.hasLeft = hasLeft;
    }

    public void setRemoved(boolean removed) {
        isRemoved = removed;
    }

    /**
     * Sets only the number; toJson keeps writing lastUpdateString.
     */
    public void setLastUpdate(Long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * Example: "" sets both last-update fields to null; an unparseable non-empty string is kept
     * while lastUpdate becomes null, and the error is logged.
     */
    public void setLastUpdateString(@Nullable String lastUpdateString) {
        if(TextUtils.isEmpty(lastUpdateString)) {
            this.lastUpdateString = null;
            this.lastUpdate = null;
            return;
        }
        this.lastUpdateString = lastUpdateString;

        try {
            // isEmpty already ruled out null, so the parse always runs here.
            this.lastUpdate = lastUpdateString != null ? DatabaseUtils2.parseLegacyDate(lastUpdateString) : null;
        } catch (ParseException e) {
            LogHelper.logErrorWithException("ReceiverDetails", null, "Error setLastUpdateString", e);
            this.lastUpdate = null;
        }
    }

    /**
     * Sets only the number; createdTimeString is unchanged.
     */
    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * Same clear, keep and parse steps as setLastUpdateString, applied to the created-time pair.
     */
    public void setCreatedTimeString(@Nullable String createdTimeString) {
        if(TextUtils.isEmpty(createdTimeString)) {
            this.createdTimeString = null;
            this.createdTime = null;
            return;
        }
        this.createdTimeString = createdTimeString;

        try {
            this.createdTime = createdTimeString != null ? DatabaseUtils2.parseLegacyDate(createdTimeString) : null;
        } catch (ParseException e) {
            LogHelper.logErrorWithException("ReceiverDetails", null, "Error setCreatedTimeString", e);
            this.createdTime = null;
        }
    }

    /**
     * Names go through putText and the rest through putValue; displayName is written as given, not
     * derived from getFullName. Any exception is passed to handleException and null is returned.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public @Nullable JSONObject toJson() {
        final JSONObject json = new JSONObject();
        try{
            putValue("CreatedTime", createdTimeString, json);
            putText("DisplayName", displayName, json);
            putText("FirstName", firstName, json);
            putText("LastName", lastName, json);
            putValue("Type", type, json);
            putValue("RecipientId", recipientId, json);
            putValue("IsInitiator", isInitiator, json);
            putValue("HasLeft", hasLeft, json);
            putValue("IsRemoved", isRemoved, json);
            putValue("LastUpdate", lastUpdateString, json);
            putValue("Id", id, json);
        } catch (final Exception e) {
            handleException(e);
            return null;
        }
        return json;
    }
}
