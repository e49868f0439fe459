/*
 * Describes the receiving party of a file: ids, a type, initiator, left and removed flags, a
 * source name, an address and two timestamps. createdTime and lastUpdate each keep the raw string
 * beside a Long parsed by DatabaseUtils2.parseLegacyDate, and the string setters keep each pair in
 * step. toJson writes only the ids, type, flags and the two time strings.
 */
package app.filesync;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.text.ParseException;

import org.json.JSONObject;

import app.data.DatabaseUtils2;

import app.log.LogHelper;

import app.model4.JsonSerializable;

public class ReceiverDetails implements JsonSerializable {

    // region Members

    public Long createdTime; // "createdTime": "DateTime",
    public String createdTimeString; // "createdTime": "DateTime",
    /**
     * Held in memory only; toJson does not write it.
     */
    public long fileId;
    public long id; // "id": long,
    /**
     * Written by toJson under IsInitiator.
     */
    public boolean initiator; // "isinitiator": bool,
    public Long lastUpdate; // "lastUpdate": "DateTime",
    public String lastUpdateString; // "lastUpdate": "DateTime",
    /**
     * Read through hasLeft(), which shares the field's name; serialized as HasLeft.
     */
    public boolean hasLeft;
    public boolean removed;
    /**
     * Neither sourceName nor address is included in toJson.
     */
    public String sourceName;
    public long recipientId;
    public String address;
    public String type; // "type": "string"

    // endregion Members

    public ReceiverDetails() {
    }

    /**
     * Empty or null input clears both created-time fields. Otherwise the text is stored first and
     * then parsed. On a ParseException the string remains, the error is logged under this class's
     * simple name and createdTime becomes null.
     */
    public void setCreatedTimeString(String value) {
        if (TextUtils.isEmpty(value)) {
            this.createdTimeString = null;
            this.createdTime = null;
        } else {
            this.createdTimeString = value;

            try {
                this.createdTime = DatabaseUtils2.parseLegacyDate(this.createdTimeString);
            } catch (ParseException ex) {
                LogHelper.logErrorWithException(ReceiverDetails.class.getSimpleName(), null, "Error setCreatedTimeString", ex);
                this.createdTime = null;
            }
        }
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setHasLeft(boolean hasLeft) {
        this.hasLeft = hasLeft;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInitiator(boolean initiator) {
        this.initiator = initiator;
    }

    /**
     * Changes only the Long; toJson keeps writing lastUpdateString.
     */
    public void setLastUpdate(Long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * Same order as setCreatedTimeString: an empty string nulls both fields, and an unparseable
     * one keeps the text and nulls lastUpdate.
     */
    public void setLastUpdateString(String value) {
        if (TextUtils.isEmpty(value)) {
            this.lastUpdateString = null;
            this.lastUpdate = null;
        } else {
            this.lastUpdateString = value;

            try {
                this.lastUpdate = DatabaseUtils2.parseLegacyDate(this.lastUpdateString);
            } catch (ParseException ex) {
                LogHelper.logErrorWithException(ReceiverDetails.class.getSimpleName(), null, "Error setLastUpdateString", ex);
                this.lastUpdate = null;
            }
        }
    }

    public void setRecipientId(long recipientId) {
        this.recipientId = recipientId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public void setType(String type) {
        this.type = type;
    }

    @SuppressLint("MissingSuperCall")
    @Nullable
    @Override
    public JSONObject toJson() {
        // Built from an empty object with no parent call, hence the suppressed lint check.
        JSONObject result = new JSONObject();
        try {
            // Id is this record's own id; recipientId goes separately under RecipientId.
            putValue("Id", id, result);
            putValue("Type", type, result);
            putValue("RecipientId", recipientId, result);
            putValue("IsInitiator", initiator, result);
            putValue("HasLeft", hasLeft, result);
            putValue("IsRemoved", removed, result);
            // Times are written from the string fields, so a value set only through setCreatedTime
            // or setLastUpdate does not appear.
            putValue("CreatedTime", createdTimeString, result);
            putValue("LastUpdate", lastUpdateString, result);
        } catch (Exception ex) {
            // Any exception drops the partial object; handleJsonError runs and null is returned.
            handleJsonError(ex);
            result = null;
        }

        return result;
    }

    public long getFileId() {
        return fileId;
    }

    public Long getCreatedTime() {
        return createdTime;
    }

    public String getCreatedTimeString() {
        return this.createdTimeString;
    }

    public String getSourceName() {
        return sourceName;
    }

    public long getId() {
        return id;
    }

    public Long getLastUpdate() {
        return lastUpdate;
    }

    public String getLastUpdateString() {
        return this.lastUpdateString;
    }

    public long getRecipientId() {
        return recipientId;
    }

    public String getAddress() {
        return address;
    }

    public String getType() {
        return type;
    }

    public boolean hasLeft() {
        return hasLeft;
    }

    public boolean isInitiator() {
        return initiator;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    /**
     * Leaves createdTimeString unchanged, so the two fields can disagree after this call.
     */
    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }

    // The argument is unused.
    public ReceiverDetails(int i) {
    }
}
