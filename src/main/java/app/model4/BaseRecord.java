/*
 * Holds one participant's details as public fields with plain setters and writes them back out as
 * a JSONObject. toJson maps each field to a capitalised key, with initiator and removed written as
 * "IsInitiator" and "IsRemoved". The int, long and boolean fields are put directly. The string
 * fields go through putOptionalValue. A failure while building is passed to handleException and
 * gives null.
 */
package app.model4;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * The details of a member taking part in something (a file's sender, a message's author), as the
 * server describes them.
 */
public class BaseRecord implements JsonSerializable {
    public int type;
    public long memberId;
    public String displayName;
    public String thumbnail;
    public String email;
    public String phoneNumber;
    public int presenceStatus;
    public String statusMessage;
    public String lastSeen;
    public String createdTime;
    public boolean initiator;
    public boolean hasLeft;
    public boolean removed;
    public long id;
    public String lastUpdate;

    /**
     * Only type is set here. The other fields keep Java defaults (0, false, null) until their
     * setters run, and toJson writes those defaults for the primitives.
     */
    public BaseRecord(int type) {
        this.type = type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPresenceStatus(int presenceStatus) {
        this.presenceStatus = presenceStatus;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public void setLastSeen(String lastSeen) {
        this.lastSeen = lastSeen;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setInitiator(boolean initiator) {
        this.initiator = initiator;
    }

    public void setHasLeft(boolean hasLeft) {
        this.hasLeft = hasLeft;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * Callers must handle null, since any exception while building returns null rather than a
     * partly filled object.
     */
    @Override
    @Nullable
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("Type", type);
            json.put("MemberId", memberId);
            putOptionalValue("DisplayName", displayName, json);
            putOptionalValue("Thumbnail", thumbnail, json);
            putOptionalValue("Email", email, json);
            putOptionalValue("PhoneNumber", phoneNumber, json);
            json.put("PresenceStatus", presenceStatus);
            putOptionalValue("StatusMessage", statusMessage, json);
            putOptionalValue("LastSeen", lastSeen, json);
            putOptionalValue("CreatedTime", createdTime, json);
            // Key names here differ from the field names ("IsInitiator", "IsRemoved"), so renaming
            // a field does not change the JSON, and changing a key changes what the server
            // receives.
            json.put("IsInitiator", initiator);
            json.put("HasLeft", hasLeft);
            json.put("IsRemoved", removed);
            // "Id" is written separately from "MemberId"; both are longs and default to 0 when
            // never set.
            json.put("Id", id);
            putOptionalValue("LastUpdate", lastUpdate, json);
            return json;
        } catch (Exception e) {
            handleException(e);
            return null;
        }
    }
}
